/*
 * Carries Business fields plus a kinds list of Long values, read from JSON with unknown properties
 * ignored and nulls left out. Equality and hashing rest on the kinds list alone. toString prints
 * only the fields that are set.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BusinessSearch extends Business implements Serializable {

	private static final long serialVersionUID = 6863759657714915690L;
	private List<Long> kinds;

	public BusinessSearch(){}

	public BusinessSearch(List<Long> kinds) {
		this.kinds = kinds;
	}

	public List<Long> getKinds() {
		return kinds;
	}

	public void setKinds(List<Long> kinds) {
		this.kinds = kinds;
	}


	/**
	 * Compares only kinds and does not call super.equals. Two instances with equal kinds lists are
	 * equal whatever their inherited fields hold, and hashCode likewise hashes kinds alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BusinessSearch that = (BusinessSearch) o;
		return Objects.equals(kinds, that.kinds);
	}

	@Override
	public int hashCode() {
		return Objects.hash(kinds);
	}

	/**
	 * Appends each non-null field in a fixed order. For example, with only photo "p" and cost 5
	 * set, it yields BusinessSearch{photo='p', cost=5}. kindName, citySlug, stateSlug, slug,
	 * fullFree, name, id, isPopular, awards and kinds are never printed.
	 */
	@Override
	public String toString() {
		String ret = photo != null ? "BusinessSearch{photo='" + photo + '\'' : "BusinessSearch{";
		if (address != null)
			ret += ", address='" + address + '\'';
		if (beer != null)
			ret += ", beer='" + beer + '\'';
		if (bread != null)
			ret += ", bread='" + bread + '\'';
		if (adap != null)
			ret += ", adap='" + adap + '\'';
		if (cost != null)
			ret += ", cost=" + cost;
		if (face != null)
			ret += ", face='" + face + '\'';
		if (menu != null)
			ret += ", menu='" + menu + '\'';
		if (dessert != null)
			ret += ", dessert='" + dessert + '\'';
		if (kids != null)
			ret += ", kids='" + kids + '\'';
		if (kind != null)
			ret += ", kind=" + kind;
		if (city != null)
			ret += ", city=" + city;
		if (cityName != null)
			ret += ", cityName='" + cityName + '\'';
		if (stateName != null)
			ret += ", stateName='" + stateName + '\'';
		if (state != null)
			ret += ", state=" + state;
		if (web != null)
			ret += ", web='" + web + '\'';
		if (phone != null)
			ret += ", phone='" + phone + '\'';
		if (company != null)
			ret += ", company='" + company + '\'';
		// Checks only the distance value, then prints the whole LocationDistance. locationDistance
		// itself must be non-null or this line throws.
		if (locationDistance.getDistance() != null)
			ret += ", locationDistance=" + locationDistance;
		if (comment != null)
			ret += ", comment='" + comment + '\'';
		if (average != null)
			ret += ", average=" + average;
		if (votes != null)
			ret += ", votes=" + votes;
		if (regala != null)
			ret += ", regala=" + regala;
		return  ret + '}';
	}
}
