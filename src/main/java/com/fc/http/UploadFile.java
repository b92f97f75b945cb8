/*
 * Uploads one or more local files to the configured upload servlet as a single multipart POST. The
 * files travel with a company code, a target path and a parameter string. The constructors only
 * store values through init(); send() builds the request, prints the response status line and
 * discards the response body. Nothing is returned to the caller.
 */
package com.fc.http;

import com.gps.utility.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class UploadFile {

	String codiceazienda; 
	String fullPath;
	List<String> files;
	String parameters;

	/**
	 * The list is stored as given, not copied, so changes the caller makes before send() affect
	 * what is uploaded.
	 */
	public UploadFile(String codiceazienda, String fullPath,String params, List<String> files) {
		super();
		init(codiceazienda,fullPath,params,files);
	}

	/**
	 * Wraps the single path in a one-element list so send() handles both cases the same way.
	 */
	public UploadFile(String codiceazienda, String fullPath,String params, String file) {
		super();
		List<String> lfiles = new ArrayList<>();
		lfiles.add(file);
		init(codiceazienda,fullPath,params,lfiles);
	}

	/**
	 * Public, so it can re-point the instance at other values before the next send().
	 */
	public void init(String codiceazienda, String fullPath,String parameters, List<String> files) {
		this.codiceazienda=codiceazienda;
		this.fullPath=fullPath;

		this.parameters=parameters;
		this.files=files;
	}

	@SuppressWarnings("deprecation")
	public void send() {

		CloseableHttpClient httpclient = HttpClients.createDefault(); 
		try {
			// The check sits inside the try block so the finally clause still closes the client
			// when nothing is sent.
			if (files==null || files.size()==0) {
				return;
			}
			
			List<FileBody> multifile = new ArrayList<>();
			// The endpoint is read from Configuration on every send(), not once at construction.
			HttpPost httppost = new HttpPost(Configuration.getUrlUploadServlet());

			StringBody azicode = new StringBody(codiceazienda, ContentType.TEXT_PLAIN);
			StringBody basedir = new StringBody(fullPath, ContentType.TEXT_PLAIN);
			StringBody params = new StringBody(parameters, ContentType.TEXT_PLAIN);

			for (final String file : files) {
				FileBody fileBody;
				fileBody = new FileBody(new File(file));
				multifile.add(fileBody);
			}

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// BROWSER_COMPATIBLE writes the parts in the style of an HTML form submission from a
			// browser.
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("azicode", azicode);
			builder.addPart("filepat", basedir);
			builder.addPart("params", params);
			// Files are numbered from 1 in list order: ["a.pdf","b.xml"] gives parts
			// filename1=a.pdf and filename2=b.xml.
			int nfile=1;
			for (final FileBody file : multifile) {
				builder.addPart("filename"+nfile, file);
				nfile++;
			}
			HttpEntity reqEntity = builder.build();
			httppost.setEntity(reqEntity);

			CloseableHttpResponse response = httpclient.execute(httppost); 
			try {
				System.out.println("----------------------------------------");
				System.out.println(response.getStatusLine());
				HttpEntity resEntity = response.getEntity();
				// The entity is read to the end so the connection can be released before the
				// response is closed.
				EntityUtils.consume(resEntity);
			} finally {
				response.close();
			}
		} catch (Exception e) {
			// upload errors are ignored
		} finally { 
			try {
				httpclient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
