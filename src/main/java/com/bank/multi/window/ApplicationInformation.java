/*
 * Records one favourite app by package name and label, with two counters; Serializable so
 * favourites lists persist through object streams.
 */
package com.bank.multi.window;

import java.io.Serializable;

public class ApplicationInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	public String PackageName;
	public String AppLabel;
	public int rec_used;
	public int no_used;
	public ApplicationInformation(String PckgNm,String Label){
		PackageName=PckgNm;
		AppLabel=Label;
		rec_used=99999999;
		no_used=0;
	}
}
