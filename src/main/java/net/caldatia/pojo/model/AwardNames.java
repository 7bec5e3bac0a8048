/*
 * Lists one ranking award per year, 2016 to 2024, each with an id equal to its year, a plural and
 * a singular Spanish title, and a total of 10. The setters change the shared constant itself, so
 * any change is seen by every user of that constant for the life of the JVM.
 */
package net.caldatia.pojo.model;

public enum AwardNames {

    /**
     * Declared newest first, so values() yields 2024 down to 2016 and ordinal 0 is 2024.
     */
    RANKING_2024(2024L, "Mejores restaurantes sin gluten 2024", "Mejor restaurante sin gluten 2024", 10),
    RANKING_2023(2023L, "Mejores restaurantes sin gluten 2023", "Mejor restaurante sin gluten 2023", 10),
    RANKING_2022(2022L, "Mejores restaurantes sin gluten 2022", "Mejor restaurante sin gluten 2022", 10),
    RANKING_2021(2021L, "Mejores restaurantes sin gluten 2021", "Mejor restaurante sin gluten 2021", 10),
    RANKING_2020(2020L, "Mejores restaurantes sin gluten 2020", "Mejor restaurante sin gluten 2020", 10),
    RANKING_2019(2019L, "Mejores restaurantes sin gluten 2019", "Mejor restaurante sin gluten 2019", 10),
    RANKING_2018(2018L, "Mejores restaurantes sin gluten 2018", "Mejor restaurante sin gluten 2018", 10),
    RANKING_2017(2017L, "Mejores restaurantes sin gluten 2017", "Mejor restaurante sin gluten 2017", 10),
    RANKING_2016(2016L, "Mejores restaurantes sin gluten 2016", "Mejor restaurante sin gluten 2016", 10);

    /**
     * Fields are not final; each has a setter, so they are mutable state on a singleton.
     */
    private Long id;
    private String pluralAward, singleAward;
    /**
     * Every constant passes 10 here.
     */
    private int total;

    private AwardNames(Long id, String pluralAward, String singleAward, int total) {
        this.id = id;
        this.pluralAward = pluralAward;
        this.singleAward = singleAward;
        this.total = total;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPluralAward() {
        return pluralAward;
    }

    public void setPluralAward(String pluralAward) {
        this.pluralAward = pluralAward;
    }

    public String getSingleAward() {
        return singleAward;
    }

    public void setSingleAward(String singleAward) {
        this.singleAward = singleAward;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
