/*
 * Extends tPraticheBO with a constructor and a setter that each take a tPraticheBO.
 */
package forms.pratica.bo;

import bo.tPraticheBO;

public class PraticaBO  extends tPraticheBO {

	private static final long serialVersionUID = -2773938095867645328L;

	public PraticaBO(tPraticheBO pratica) {
	}
	
	public void setPratica(tPraticheBO pratica) {
		
	}
	
}
