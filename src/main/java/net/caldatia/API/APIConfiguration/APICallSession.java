/*
 * Task base whose constructor overwrites the request's data with controlBD.getSessionData(),
 * replacing whatever payload the caller put there.
 */
package net.caldatia.API.APIConfiguration;

import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.SQLClient.controlBD;

public abstract  class APICallSession  extends APICall{
    public APICallSession(final APIData apiData){
        super(apiData);
        apiData.setData(controlBD.getSessionData());
    }

}
