/*
 * Holds one listing's descriptive, rating and location data as a mutable bean that Jackson reads
 * and writes, ignoring unknown JSON properties and leaving out null ones on output. Latitude,
 * longitude and distance are not fields of their own. They live in a LocationDistance object, and
 * the flat coordinate getters and setters read and write through it, so that object must be
 * present before they are called. The no-argument constructor and the coordinate-taking
 * constructors build that object themselves. The constructor that takes a LocationDistance stores
 * the given reference as it is. Equality and hashing cover a fixed subset of the fields.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Objects;

import net.caldatia.pojo.model.Award;
import net.caldatia.pojo.model.location.LocationDistance;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Business extends BusinessIdName {

	private static final long serialVersionUID = -688667588938963980L;

	protected String photo;

	protected String address;
	protected String beer;
	protected String bread;
	protected String adap;
	protected Long cost;
	protected String face;
	protected String menu;
	protected String dessert;
	protected String kids;
	/**
	 * kind and kindName are stored independently, and nothing in this class keeps them consistent.
	 * The same holds for city with cityName and citySlug, and for state with stateName and
	 * stateSlug.
	 */
	protected Long kind;
	protected String kindName;
	protected Long city;
	protected String cityName;
	/**
	 * citySlug, stateName, stateSlug and state are set by no constructor, only through their
	 * setters or by Jackson.
	 */
	protected String citySlug;
	protected String stateName;
	protected String stateSlug;
	protected Long state;
	protected String web;
	protected String phone;
	protected String company;
	protected String slug;

	protected String comment;
	protected Double average;
	protected Long votes;
	/**
	 * Source of latitude, longitude and distance. Because Jackson detects the public getters
	 * below, those three also appear as flat JSON properties alongside this nested object.
	 */
	protected LocationDistance locationDistance;

	protected String fullFree;
	protected String regala;

	/**
	 * A primitive, so it defaults to false and is never dropped by the NON_NULL rule. Jackson sees
	 * it through isPopular() and setPopular as the property popular.
	 */
	protected boolean isPopular;
	/**
	 * Set by no constructor, so it stays null until setAwards is called or JSON supplies it.
	 */
	protected List<Award> awards;

	/**
	 * Creates an empty LocationDistance up front so the delegating coordinate setters work when
	 * Jackson fills the object through this constructor.
	 */
	public Business() {
		locationDistance = new LocationDistance();
	}

	/**
	 * Keeps the given LocationDistance reference rather than building one, so the caller and this
	 * object share it. A null argument leaves the coordinate accessors unusable. This is the only
	 * constructor that sets cityName. citySlug, the state fields, awards and isPopular keep their
	 * defaults.
	 */
	public Business(String photo, Long id, String name, String address,
			String beer, String bread, String adap, Long cost,
			String face, String menu, String dessert, String kids, Long kind,
			String kindName, Long city, String cityName, String web, String phone,
			String company, LocationDistance locationDistance, String comment, Double average,
			Long votes, String slug, String fullFree, String regala) {
		super(id, name);
		this.photo = photo;
		super.name = name;
		this.address = address;
		this.beer = beer;
		this.bread = bread;
		this.adap = adap;
		this.cost = cost;
		this.face = face;
		this.menu = menu;
		this.dessert = dessert;
		this.kids = kids;
		this.kind = kind;
		this.kindName = kindName;
		this.city = city;
		this.cityName = cityName;
		this.web = web;
		this.phone = phone;
		this.company = company;
		this.locationDistance = locationDistance;
		this.comment = comment;
		this.average = average;
		this.votes = votes;
		this.slug = slug;
		this.fullFree = fullFree;
		this.regala = regala;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Same as the coordinate constructor at the bottom, but it also sets slug, which that
	 * constructor leaves null. slug is assigned after the delegated call returns.
	 */
	public Business(String photo, Long id, String name, String address,
			String beer, String bread, String adap, Long cost,
			String face, String menu, String dessert, String kids, Long kind,
			String kindName, Long city, String web, String phone, String company,
			String comment, Double average, Long votes, Double latitude, Double longitude, Double distance, String slug,
			String fullFree, String regala) {
		// Resolves to the constructor that builds its own LocationDistance, not to the one taking
		// a LocationDistance. Both take 26 arguments, but the twentieth argument here is a String
		// (comment), not a LocationDistance.
		this(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, kindName, city, web, phone, company, comment, average, votes,
				latitude, longitude, distance, fullFree, regala);
		this.slug = slug;
	}

	/**
	 * Variant without kindName. It passes null in that position and otherwise delegates unchanged,
	 * so kindName, cityName and slug all end up null.
	 */
	public Business(String photo, Long id, String name, String address,
			String beer, String bread, String adap, Long cost,
			String face, String menu, String dessert, String kids, Long kind,
			Long city, String web, String phone, String company,
			String comment, Double average, Long votes, Double latitude, Double longitude, Double distance, String fullFree,
			String regala) {
		this(photo, id, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, null, city, web, phone, company, comment, average, votes,
				latitude, longitude, distance, fullFree, regala);
	}

	/**
	 * Gives this object its own new LocationDistance built from the three numbers, so it shares
	 * that object with no caller. Neither slug nor cityName is set here.
	 */
	public Business(String photo, Long id, String name, String address,
			String beer, String bread, String adap, Long cost,
			String face, String menu, String dessert, String kids, Long kind,
			String kindName, Long city, String web, String phone,
			String company, String comment, Double average, Long votes, Double latitude, Double longitude, Double distance,
			String fullFree, String regala) {
		super(id, name);
		this.photo = photo;
		super.name = name;
		this.address = address;
		this.beer = beer;
		this.bread = bread;
		this.adap = adap;
		this.cost = cost;
		this.face = face;
		this.menu = menu;
		this.dessert = dessert;
		this.kids = kids;
		this.kind = kind;
		this.kindName = kindName;
		this.city = city;
		this.web = web;
		this.phone = phone;
		this.company = company;
		// Needed before the three setters below, because this constructor does not go through the
		// no-argument one and the field is still null at this point.
		this.locationDistance = new LocationDistance();
		this.locationDistance.setLatitude(latitude);
		this.locationDistance.setLongitude(longitude);
		this.locationDistance.setDistance(distance);
		this.comment = comment;
		this.average = average;
		this.votes = votes;
		this.fullFree = fullFree;
		this.regala = regala;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBeer() {
		return beer;
	}

	public void setBeer(String beer) {
		this.beer = beer;
	}

	public String getBread() {
		return bread;
	}

	public void setBread(String bread) {
		this.bread = bread;
	}

	public String getAdap() {
		return adap;
	}

	public void setAdap(String adap) {
		this.adap = adap;
	}

	public Long getCost() {
		return cost;
	}

	public void setCost(Long cost) {
		this.cost = cost;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public String getDessert() {
		return dessert;
	}

	public void setDessert(String dessert) {
		this.dessert = dessert;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public Long getKind() {
		return kind;
	}

	public void setKind(Long kind) {
		this.kind = kind;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public Long getCity() {
		return city;
	}

	public void setCity(Long city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCitySlug() {
		return citySlug;
	}

	public void setCitySlug(String citySlug) {
		this.citySlug = citySlug;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public LocationDistance getLocationDistance() {
		return locationDistance;
	}

	/**
	 * Replaces the reference outright. Values written earlier through setDistance, setLatitude or
	 * setLongitude are dropped with the old object, so when both kinds of call are made, the later
	 * one wins.
	 */
	public void setLocationDistance(LocationDistance locationDistance) {
		this.locationDistance = locationDistance;
	}

	/**
	 * Reads through locationDistance. On an instance built with a null LocationDistance, or after
	 * setLocationDistance(null), this and the other five coordinate accessors throw
	 * NullPointerException.
	 */
	public Double getDistance() {
		return locationDistance.getDistance();
	}

	/**
	 * Mutates the existing LocationDistance in place, so any other object holding the same
	 * reference sees the new distance too.
	 */
	public void setDistance(Double distance) {
		this.locationDistance.setDistance(distance);
	}

	public Double getLatitude() {
		return locationDistance.getLatitude();
	}

	public void setLatitude(Double latitude) {
		this.locationDistance.setLatitude(latitude);
	}

	public Double getLongitude() {
		return locationDistance.getLongitude();
	}

	public void setLongitude(Double longitude) {
		this.locationDistance.setLongitude(longitude);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Double getAverage() {
		return average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}

	public Long getVotes() {
		return votes;
	}

	public void setVotes(Long votes) {
		this.votes = votes;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateSlug() {
		return stateSlug;
	}

	public void setStateSlug(String stateSlug) {
		this.stateSlug = stateSlug;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public boolean isPopular() {
		return isPopular;
	}

	public void setPopular(boolean popular) {
		isPopular = popular;
	}


	public List<Award> getAwards() {
		return awards;
	}

	public void setAwards(List<Award> awards) {
		this.awards = awards;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getFullFree() {
		return fullFree;
	}

	public void setFullFree(String fullFree) {
		this.fullFree = fullFree;
	}

	public String getRegala() {
		return regala;
	}

	public void setRegala(String regala) {
		this.regala = regala;
	}

	/**
	 * Requires the exact same runtime class, so a Business never equals a subclass instance with
	 * the same data. It checks the parent's state through super.equals before its own fields.
	 * kindName, citySlug, stateSlug, state, isPopular, awards, fullFree and regala are not
	 * compared, so two instances that differ only in those are equal.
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
		Business business = (Business) o;
		return Objects.equals(photo, business.photo) && Objects.equals(name, business.name) && Objects.equals(address, business.address)
				&& Objects.equals(beer, business.beer) && Objects.equals(bread, business.bread) && Objects.equals(adap, business.adap)
				&& Objects.equals(cost, business.cost) && Objects.equals(face, business.face) && Objects.equals(menu, business.menu)
				&& Objects.equals(dessert, business.dessert) && Objects.equals(kids, business.kids) && Objects.equals(kind, business.kind)
				&& Objects.equals(city, business.city) && Objects.equals(cityName, business.cityName) && Objects.equals(stateName, business.stateName)
				&& Objects.equals(web, business.web) && Objects.equals(phone, business.phone) && Objects.equals(company, business.company)
				&& Objects.equals(locationDistance, business.locationDistance) && Objects.equals(comment, business.comment)
				&& Objects.equals(average, business.average) && Objects.equals(votes, business.votes) && Objects.equals(slug, business.slug);
	}

	/**
	 * Hashes exactly the fields equals compares, plus super.hashCode(), so equal instances hash
	 * alike. Any field added to one list must be added to the other.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), photo, name, address, beer, bread, adap, cost, face, menu, dessert, kids, kind, city, cityName, stateName, web,
				phone, company, locationDistance, comment, average, votes, slug);
	}

	/**
	 * Prints nearly every field, including several that equals ignores, but leaves out id,
	 * fullFree and regala. It calls locationDistance.toString() directly, so a null
	 * locationDistance throws here.
	 */
	@Override
	public String toString() {
		return "Business{" + "photo='" + photo + '\'' + ", address='" + address + '\'' + ", beer='" + beer + '\'' + ", bread='" + bread + '\'' + ", adap='"
				+ adap + '\'' + ", cost=" + cost + ", face='" + face + '\'' + ", menu='" + menu + '\'' + ", dessert='" + dessert + '\'' + ", kids='" + kids
				+ '\'' + ", kind=" + kind + ", kindName='" + kindName + '\'' + ", city=" + city + ", cityName='" + cityName + '\'' + ", citySlug='" + citySlug
				+ '\'' + ", stateName='" + stateName + '\'' + ", stateSlug='" + stateSlug + '\'' + ", state=" + state + ", web='" + web + '\'' + ", phone='"
				+ phone + '\'' + ", company='" + company + '\'' + ", slug='" + slug + '\'' + ", locationDistance=" + locationDistance.toString()
				+ ", isPopular=" + isPopular + ", awards=" + awards + ", comment='" + comment + '\'' + ", average=" + average + ", votes=" + votes
				+ ", name='" + name + '\'' + '}';
	}
}
