/*
 * Lists the business request kinds that APIBusiness stores as its apiBusinessEnum.
 */
package net.caldatia.API.APIConfiguration.model.business;

public enum APIBusinessEnum {
    BUSINESS_MENU,

    NEAR_BUSINESS,
    NEAR_BUSINESS_BASIC,

    SIMPLE_BUSINESS,
    SIMPLE_BUSINESS_CRITERIA,

    UNIQUE_BUSINESS,
    UNIQUE_BUSINESS_SLUG,

    FAV_BUSINESS,
    RETRIEVE_BUSINESS;

}
