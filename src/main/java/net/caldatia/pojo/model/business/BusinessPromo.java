/*
 * Mutable holder for a single qr string, with no other state.
 */
package net.caldatia.pojo.model.business;

public class BusinessPromo {

	private String qr;

	public String getQr() {
		return qr;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}

}
