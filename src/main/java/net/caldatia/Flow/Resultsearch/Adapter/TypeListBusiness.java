/*
 * Kinds of business list; the adapters switch on RANKING to label the "more" card.
 */
package net.caldatia.Flow.Resultsearch.Adapter;

public enum TypeListBusiness {
    BUSINESS,
    SIMPLE,
    NEAR,
    RANKING;
}
