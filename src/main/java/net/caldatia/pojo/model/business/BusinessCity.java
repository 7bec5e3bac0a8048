/*
 * Pairs a city id with a count as a serializable bean whose equality and hash rest on those two
 * fields alone.
 */
package net.caldatia.pojo.model.business;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.CeliBase;

public class BusinessCity extends CeliBase implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 5399276808576502146L;

	private Long idCity;
	private Long countBusiness;

	/**
	 * Leaves both fields null. Two such instances are equal.
	 */
	public BusinessCity() {
	}

	public BusinessCity(Long idCity, Long countBusiness) {
		this.idCity = idCity;
		this.countBusiness = countBusiness;
	}

	public Long getIdCity() {
		return idCity;
	}

	public void setIdCity(Long idCity) {
		this.idCity = idCity;
	}

	public Long getCountBusiness() {
		return countBusiness;
	}

	public void setCountBusiness(Long countBusiness) {
		this.countBusiness = countBusiness;
	}

	/**
	 * Compares only idCity and countBusiness, with nothing inherited from CeliBase, and requires
	 * the exact same class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		BusinessCity that = (BusinessCity) o;
		return Objects.equals(idCity, that.idCity) && Objects.equals(countBusiness, that.countBusiness);
	}

	@Override
	public int hashCode() {
		return Objects.hash(idCity, countBusiness);
	}

}
