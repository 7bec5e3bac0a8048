/*
 * Task base holding the request's APIData; the no-argument constructor leaves it null.
 */
package net.caldatia.API.APIConfiguration;

import net.caldatia.API.APIConfiguration.model.APIData;

public abstract class APICall extends APIBase {

	protected APIData apiData;

	public APICall(final APIData apiData){
		this.apiData = apiData;
	}
	public APICall(){}
}
