/*
 * Extends Business with a correlationId, a User, a list of strings and two Long values, used as
 * JSON with unknown properties ignored and nulls omitted. Only correlationId joins the parent's
 * fields in equality and hashing. user, userAgreeded, OK and KO affect neither.
 */
package net.caldatia.pojo.model.business;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Objects;

import net.caldatia.pojo.model.User;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BusinessSuggested extends Business {

	private static final long serialVersionUID = 7608943877165539292L;

	protected String correlationId;
	protected User user;
	protected List<String> userAgreeded;
	protected Long OK;
	protected Long KO;

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<String> getUserAgreeded() {
		return userAgreeded;
	}

	public void setUserAgreeded(List<String> userAgreeded) {
		this.userAgreeded = userAgreeded;
	}

	public Long getOK() {
		return OK;
	}

	public void setOK(Long OK) {
		this.OK = OK;
	}

	public Long getKO() {
		return KO;
	}

	public void setKO(Long KO) {
		this.KO = KO;
	}

	/**
	 * Two instances that both lack a correlationId are equal when the Business fields compared
	 * there match.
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
		BusinessSuggested that = (BusinessSuggested) o;
		return Objects.equals(correlationId, that.correlationId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), correlationId);
	}

}
