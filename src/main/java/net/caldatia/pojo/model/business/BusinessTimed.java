/*
 * A Business with one extra string, tim, that takes no part in the inherited equality or hashing.
 */
package net.caldatia.pojo.model.business;

public class BusinessTimed extends Business {

	private static final long serialVersionUID = -4039091938613552663L;

	protected String tim;

	public String  getTim() {
		return tim;
	}

	public void setTim(String tim) {
		this.tim = tim;
	}
}
