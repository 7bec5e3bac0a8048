/*
 * Instantiates the task class named in an APIData through its APIData constructor and starts it;
 * any failure is only printed.
 */
package net.caldatia.API.APIConfiguration;

import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.pojo.model.base.CeliBase;

public class APILauncher<T extends CeliBase> {
	
	APIBase task;
	
	public void launch(final APIData apiData){
		try {
			task = (APIBase) apiData.getTask().getConstructor(APIData.class).newInstance(apiData);
            task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
