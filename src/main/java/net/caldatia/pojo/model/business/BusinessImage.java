/*
 * Extends Business with one Image reference. Each of its four constructors forwards to a matching
 * Business constructor and then stores the image. The constructor chosen decides how location data
 * arrives. It comes either as a ready LocationDistance object, which is then shared, or as three
 * numbers from which Business builds its own object. Equality and hashing add the image to the
 * parent's comparison.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

import net.caldatia.pojo.model.Image;
import net.caldatia.pojo.model.location.LocationDistance;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BusinessImage extends Business {

	private static final long serialVersionUID = 6531249935025100869L;
	protected Image image;

	/**
	 * The implicit super() call gives this instance a fresh LocationDistance. image stays null.
	 */
	public BusinessImage() {

	}

	/**
	 * Forwards to the Business constructor that takes a LocationDistance, so the passed object is
	 * shared rather than copied. This is the only overload here that sets cityName.
	 */
	public BusinessImage(String photo, Long id, String name, String address, String beer, String bread, String adap, Long cost, String face, String menu,
			String dessert, String kids, Long kind, String kindName, Long city, String cityName, String web, String phone, String company,
			LocationDistance locationDistance, String comment, Double average, Long votes, String slug, Image image, String fullFree, String regala) {
		super(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, kindName, city, cityName, web, phone, company,
				locationDistance, comment, average, votes, slug, fullFree, regala);
		this.image = image;
	}

	/**
	 * Coordinate variant that also carries slug. It goes through the Business constructor that
	 * assigns slug after delegating.
	 */
	public BusinessImage(String photo, Long id, String name, String address, String beer, String bread, String adap, Long cost, String face, String menu,
			String dessert, String kids, Long kind, String kindName, Long city, String web, String phone, String company, String comment, Double average,
			Long votes, Double latitude, Double longitude, Double distance, String slug, Image image, String fullFree, String regala) {
		super(photo, id, name, address, beer, bread, adap, cost, face,  menu, dessert, kids, kind, kindName, city, web, phone, company, comment, average, votes,
				latitude, longitude, distance, slug, fullFree, regala);
		this.image = image;
	}

	/**
	 * Differs from the next constructor only by lacking kindName, which reaches Business as null.
	 * Java tells the two apart by parameter count, 26 here against 27.
	 */
	public BusinessImage(String photo, Long id, String name, String address, String beer, String bread, String adap, Long cost, String face, String menu,
			String dessert, String kids, Long kind, Long city, String web, String phone, String company, String comment, Double average, Long votes,
			Double latitude, Double longitude, Double distance, Image image, String fullFree, String regala) {
		super(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, city, web, phone, company, comment, average, votes,
				latitude, longitude, distance, fullFree, regala);
		this.image = image;
	}

	/**
	 * Coordinate variant without slug, so slug remains null.
	 */
	public BusinessImage(String photo, Long id, String name, String address, String beer, String bread, String adap, Long cost, String face, String menu,
			String dessert, String kids, Long kind, String kindName, Long city, String web, String phone, String company, String comment, Double average,
			Long votes, Double latitude, Double longitude, Double distance, Image image, String fullFree, String regala) {
		super(photo, id, name, address, beer, bread, adap, cost, face,  menu, dessert, kids, kind, kindName, city, web, phone, company, comment, average, votes,
				latitude, longitude, distance, fullFree, regala);
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Runs the parent check first, so only the fields Business.equals compares count, plus image.
	 */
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
		BusinessImage that = (BusinessImage) o;
		return Objects.equals(image, that.image);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), image);
	}

}
