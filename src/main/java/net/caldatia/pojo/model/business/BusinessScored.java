/*
 * Adds a Double score to Business and converts between the two. getBusiness builds a plain
 * Business from the inherited fields, and setBusiness copies fields in from one. Neither direction
 * copies every field. The LocationDistance reference passes through unchanged, so the scored
 * object and the plain one share it. score takes part in equality and hashing on top of the
 * parent's rules.
 */
package net.caldatia.pojo.model.business;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.location.LocationDistance;

public class BusinessScored extends Business implements Serializable {

	private static final long serialVersionUID = 4877787667577278883L;
	
	private Double score;

	public BusinessScored() {
	}
	/**
	 * The implicit super() call gives a fresh LocationDistance. Every Business field stays null.
	 */
	public BusinessScored(Double score) {
		this.score = score;
	}

	public BusinessScored(String photo, Long id, String name, String address, String beer, String bread, String adap, Long cost, String face, String menu,
			String dessert, String kids, Long kind, String kindName, Long city, String cityName, String web, String phone, String company,
			LocationDistance locationDistance, String comment, Double average, Long votes, Double score, String slug, String fullFree,
			String regala) {
		super(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, kindName, city, cityName, web, phone, company,
				locationDistance, comment, average, votes, slug, fullFree, regala);
		this.score = score;
	}

	/**
	 * Builds the result through the Business constructor that takes a LocationDistance, passing id
	 * too. citySlug, state, stateName, stateSlug, isPopular, awards and score are not carried
	 * over, and the LocationDistance object is shared.
	 */
	public Business getBusiness() {
		return new Business(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, kindName, city, cityName, web, phone,
				company, locationDistance, comment, average, votes, slug, fullFree, regala);
	}

	/**
	 * The argument must be non-null. id, fullFree, regala, citySlug, the state fields, isPopular,
	 * awards and score keep their previous values.
	 */
	public void setBusiness(Business business) {
		this.photo = business.getPhoto();
		this.name = business.getName();
		this.address = business.getAddress();
		this.beer = business.getBeer();
		this.bread = business.getBread();
		this.adap = business.getAdap();
		this.cost = business.getCost();
		this.face = business.getFace();
		this.menu = business.getMenu();
		this.dessert = business.getDessert();
		this.kids = business.getKids();
		this.kind = business.getKind();
		this.kindName = business.getKindName();
		this.city = business.getCity();
		this.cityName = business.getCityName();
		this.web = business.getWeb();
		this.phone = business.getPhone();
		this.company = business.getCompany();
		// Takes the same reference, so a distance change made through either object shows in both.
		this.locationDistance = business.getLocationDistance();
		this.comment = business.getComment();
		this.average = business.getAverage();
		this.votes = business.getVotes();
		this.slug = business.getSlug();
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		BusinessScored that = (BusinessScored) o;
		return Objects.equals(score, that.score);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), score);
	}

}
