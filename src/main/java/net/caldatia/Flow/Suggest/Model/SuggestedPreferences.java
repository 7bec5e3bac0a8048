package net.caldatia.Flow.Suggest.Model;

/**
 * Default SharedPreferences key of the suggestion being written (a Business as JSON), kept
 * between the steps of the suggestion screens. Not to be confused with SUGGESTED_BUSINESS, the
 * list of suggestions already sent.
 */
public class SuggestedPreferences {
    public static final String name = "SUGGEST_DRAFT";
}
