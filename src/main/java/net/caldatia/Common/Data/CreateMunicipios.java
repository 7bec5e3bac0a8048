/*
 * Supplies fixed provincias and municipios rows as SQL VALUES tuples and wraps them into INSERT
 * and UPDATE statement strings with backtick-quoted identifiers. A caller steps an index from 0 to
 * totalProvincia() or total() minus one and passes each value to insertProvi or insert. The row
 * arrays are never modified; update, updateState and reset build statements that change only the
 * Peso column. Statements are only built here, never executed.
 */
package net.caldatia.Common.Data;

// Holds the province data and builds the SQL statements for municipios and provincias.
public class CreateMunicipios {

    /**
     * Provincias rows: each entry is a ready SQL VALUES tuple
     * (ID, provincia, Peso), and every Peso starts at 0.
     */
    private static final String[] provincias = {
            "(2, 'Albacete',0)",
            "(3, 'Alicante/Alacant',0)",
            "(4, 'Almería',0)",
            "(1, 'Araba/Álava',0)",
            "(33, 'Asturias',0)",
            "(5, 'Ávila',0)",
            "(6, 'Badajoz',0)",
            "(7, 'Balears, Illes',0)",
            "(8, 'Barcelona',0)",
            "(48, 'Bizkaia',0)",
            "(9, 'Burgos',0)",
            "(10, 'Cáceres',0)",
            "(11, 'Cádiz',0)",
            "(39, 'Cantabria',0)",
            "(12, 'Castellón/Castelló',0)",
            "(51, 'Ceuta',0)",
            "(13, 'Ciudad Real',0)",
            "(14, 'Córdoba',0)",
            "(15, 'Coruña, A',0)",
            "(16, 'Cuenca',0)",
            "(20, 'Gipuzkoa',0)",
            "(17, 'Girona',0)",
            "(18, 'Granada',0)",
            "(19, 'Guadalajara',0)",
            "(21, 'Huelva',0)",
            "(22, 'Huesca',0)",
            "(23, 'Jaén',0)",
            "(24, 'León',0)",
            "(27, 'Lugo',0)",
            "(25, 'Lleida',0)",
            "(28, 'Madrid',0)",
            "(29, 'Málaga',0)",
            "(52, 'Melilla',0)",
            "(30, 'Murcia',0)",
            "(31, 'Navarra',0)",
            "(32, 'Ourense',0)",
            "(34, 'Palencia',0)",
            "(35, 'Palmas, Las',0)",
            "(36, 'Pontevedra',0)",
            "(26, 'Rioja, La',0)",
            "(37, 'Salamanca',0)",
            "(38, 'Santa Cruz de Tenerife',0)",
            "(40, 'Segovia',0)",
            "(41, 'Sevilla',0)",
            "(42, 'Soria',0)",
            "(43, 'Tarragona',0)",
            "(44, 'Teruel',0)",
            "(45, 'Toledo',0)",
            "(46, 'Valencia/València',0)",
            "(47, 'Valladolid',0)",
            "(49, 'Zamora',0)",
            "(50, 'Zaragoza',0)"
    };

    /**
     * Municipios rows as SQL VALUES tuples (id_municipio, id_provincia, cod_municipio, DC, Nombre,
     * Peso); every Peso starts at 0.
     */
    private static final String[] inserts = {
            "(1, 28, 79, 6, 'Madrid',0)",
            "(2, 28, 5, 3, 'Alcalá de Henares',0)",
            "(3, 28, 65, 2, 'Getafe',0)",
            "(4, 8, 19, 3, 'Barcelona',0)",
            "(5, 46, 250, 5, 'Valencia',0)",
            "(6, 41, 91, 0, 'Sevilla',0)",
            "(7, 50, 297, 4, 'Zaragoza',0)",
            "(8, 29, 67, 0, 'Málaga',0)",
            "(9, 48, 20, 7, 'Bilbao',0)",
            "(10, 33, 44, 8, 'Oviedo',0)"
    };

    /**
     * Counts the municipios rows, so valid insert indexes run from 0 to this value minus one; the
     * ten rows give 0 to 9.
     */
    public static int total(){
        return inserts.length;
    }

    /**
     * Counts the provincias rows for insertProvi.
     */
    public static int totalProvincia(){
        return provincias.length;
    }

    public static String insert(int index){
        // The tuple is appended verbatim, so index 0 yields "... VALUES (1, 28, 79, 6,
        // 'Madrid',0)". An index below 0 or equal to total() throws
        // ArrayIndexOutOfBoundsException.
        return "INSERT INTO `municipios` (`id_municipio`, `id_provincia`, `cod_municipio`, `DC`, `nombre` , Peso) VALUES " + inserts[index];
    }

    public static String insertProvi(int index){
        // Array order follows the names rather than the IDs, so index 0 builds the Albacete row
        // with ID 2, not ID 1.
        return "INSERT INTO `provincias` (`ID`, `provincia`  , Peso) VALUES " + provincias[index];

    }

    public static String reset(){
        // With no WHERE clause, every municipios row gets Peso 0, including rows not inserted by
        // this class.
        return  "UPDATE `municipios` SET Peso = 0";
    }

    public static String update(Long id , Long peso){
        // Both values are concatenated as text, so update(3L, 12L) gives "... SET Peso = 12 WHERE
        // `id_municipio` = 3". A null argument becomes the word null.
        return  "UPDATE `municipios` SET Peso = " + peso + " WHERE `id_municipio` = " + id;
    }

    public static String updateState(Long id , Long peso){
        // Targets provincias by ID with unquoted identifiers, so updateState(28L, 5L) sets Peso to
        // 5 on the Madrid row.
        return "UPDATE provincias SET Peso = " + peso + " WHERE ID = " + id;
    }



}
