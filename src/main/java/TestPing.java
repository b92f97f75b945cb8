/*
 * Polls four HTTPS endpoints once per second for 100 rounds, timing each request with ping and
 * printing every result as it arrives. main stores each round's time as a string in the array that
 * matches the address's position, then prints all four arrays as comma-separated series. ping
 * returns the elapsed milliseconds only when the tag-stripped body reads exactly "is alive", and 0
 * otherwise.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class TestPing {

	public static void main(String[] args) {
		String[] addresses = { "srv-a.example", "srv-b.example", "srv-c.example", "srv-d.example" };
		// Each array holds one string per round, so String.join can print it directly.
		String[] SRV3ARUBA = new String[100];
		String[] SRV3REGISTER = new String[100];
		String[] SRV2ARUBA = new String[100];
		String[] SRV2REGISTER = new String[100];

		for (int ciclo = 0; ciclo < 100; ciclo++) {
			for (int i = 0; i < addresses.length; i++) {
				int time = ping("https://" + addresses[i] + "/gps/");
				if (i == 0) {
					SRV3ARUBA[ciclo] = time + "";
				} else if (i == 1) {
					SRV3REGISTER[ciclo] = time + "";
				} else if (i == 2) {
					SRV2ARUBA[ciclo] = time + "";
				} else if (i == 3) {
					SRV2REGISTER[ciclo] = time + "";
				}
				System.out.println(addresses[i] + " time=" + time);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The summary prints the arrays in address positions 2, 3, 0, 1, not in polling order.
		System.out.println("SRV2 DOMINIO ARUBA" + String.join(",", SRV2ARUBA));
		System.out.println("SRV2 DOMINIO REGISTER" + String.join(",", SRV2REGISTER));
		System.out.println("SRV3 DOMINIO ARUBA" + String.join(",", SRV3ARUBA));
		System.out.println("SRV3 DOMINIO REGISTER" + String.join(",", SRV3REGISTER));
	}

	public static int ping(String webaddress) {
		try {
			// The timer covers URL parsing, connecting, the single read and the close, but not the
			// tag stripping below.
			long start = System.currentTimeMillis();
			URL web = new URL(webaddress);
			BufferedReader in = new BufferedReader(new InputStreamReader(web.openStream()));
			char buffer[] = new char[500];
			in.read(buffer);
			in.close();
			long finish = System.currentTimeMillis();
			String result = new String(buffer).replaceAll("<[^>]*>", "").trim();
			if (result.equals("is alive")) {
				System.out.println(result);
				return (int) (finish - start);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A different body, a malformed URL and an I/O error all yield 0.
		return 0;
	}

}
