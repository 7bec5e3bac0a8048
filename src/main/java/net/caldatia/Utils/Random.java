package net.caldatia.Utils;

public class Random {

    /**
     * The result is min+1 up to max-1 inclusive. For example, (10, 0) gives 1..9. When max ≤ min+1
     * the range is degenerate.
     */
    public static int generaNumeroAleatorio(int max, int min) {
        double generador = Math.random();
        //generaNumeroAleatorio: Función para generar un número aleatorio según el número de resoluciones posibles (max-min) y el valor mínimo (min).
        return (int) Math.floor(generador * (max - (min + 1)) + (min + 1));
    }

    public static int generaNumeroAleatorio(int max, long min) {
        // The long min is narrowed to int, so values outside the int range wrap.
        return Random.generaNumeroAleatorio(max, (int)min);
    }
}
