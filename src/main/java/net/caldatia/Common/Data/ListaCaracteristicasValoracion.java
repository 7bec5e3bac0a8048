/*
 * Shared single instance that turns one establishment's feature flags and rating into drawable
 * resource ids. mThumbIds gets one icon per present feature and valoracion gets star icons.
 * newDetalle clears both lists and refills them from either a BusquedaEst or a Business, so the
 * lists only reflect the last establishment loaded. The getters return the live lists, which the
 * next newDetalle changes in place.
 */
package net.caldatia.Common.Data;

import java.util.ArrayList;

import net.caldatia.pojo.model.business.Business;

import ww.corp.caldatia.R;

public class ListaCaracteristicasValoracion {
    private static ListaCaracteristicasValoracion instance = null;
    ArrayList<Integer> mThumbIds = new ArrayList<>();
    ArrayList<Integer> valoracion = new ArrayList<>();

    public static void initInstance() {
        // Creates the instance on first use; getInstance calls this first, so calling it directly
        // is only needed to create the instance early.
        if (instance == null) {
            instance = new ListaCaracteristicasValoracion();
        }
    }

    public static ListaCaracteristicasValoracion getInstance() {
        initInstance();
        return instance;
    }

    public  ArrayList<Integer> getmThumbIds() {
        return mThumbIds;
    }

    public  Integer getmThumbIds(int i) {
        return mThumbIds.get(i);
    }

    public void setmThumbIds(ArrayList<Integer> mThumbIds) {
        this.mThumbIds = mThumbIds;
    }

    public  ArrayList<Integer> getValoracion() {return valoracion;  }

    public  Integer getValoracion(int i) {
        return valoracion.get(i);
    }

    public void setValoracion(ArrayList<Integer> valoracion) {
        this.valoracion = valoracion;

    }

    public void add (BusquedaEst detalle){
        // Icons are appended in this fixed order, one per true flag, so an index in mThumbIds
        // doesn't identify a feature type.
        if (detalle.getCaracteristicas(TipoCaracteristicas.CERVEZA)) this.mThumbIds.add(R.drawable.beer);
        if (detalle.getCaracteristicas(TipoCaracteristicas.PAN)) this.mThumbIds.add(R.drawable.bread);
        if (detalle.getCaracteristicas(TipoCaracteristicas.CARTA)) this.mThumbIds.add(R.drawable.menu);
        if (detalle.getCaracteristicas(TipoCaracteristicas.FACE)) this.mThumbIds.add(R.drawable.face);
        if (detalle.getCaracteristicas(TipoCaracteristicas.ADAPTACIONES))this.mThumbIds.add(R.drawable.adap);
        if (detalle.getCaracteristicas(TipoCaracteristicas.POSTRE))this.mThumbIds.add(R.drawable.cake);
        if (detalle.getCaracteristicas(TipoCaracteristicas.FULLFREE))this.mThumbIds.add(R.drawable.full_free);
        // A null average or 999 adds no star icons at all.
        if (detalle.getAverage() !=null && detalle.getAverage() != 999) {
            // The average is halved into full, half and empty stars that total five. For average
            // 7: valor = 3, restante = 1.5, giving three full, one half and one empty. For average
            // 8: valor = 4, restante = 1, and 4 + 1 is not below 5, giving four full, no half and
            // one empty.
            Double valor= Math.floor(detalle.getAverage() / 2);
            Double restante = 5 - (detalle.getAverage() / 2);
            for (int i = 0; i < valor; i++)
                this.valoracion.add(R.drawable.uno);
            // The sum falls below 5 only when the halved average has a fractional part, which adds
            // the single half star.
            if (valor + restante < 5) this.valoracion.add(R.drawable.medio);
            for (int i = 0; i < Math.floor(restante); i++)
                this.valoracion.add(R.drawable.cero);
        }
    }

    public void add (Business detalle){
        // Business flags are compared directly with "S"; this overload has no full-free icon.
        if (detalle.getBeer().equals("S")) this.mThumbIds.add(R.drawable.beer);
        if (detalle.getBread().equals("S")) this.mThumbIds.add(R.drawable.bread);
        if (detalle.getMenu().equals("S")) this.mThumbIds.add(R.drawable.menu);
        if (detalle.getFace().equals("S")) this.mThumbIds.add(R.drawable.face);
        if (detalle.getAdap().equals("S"))this.mThumbIds.add(R.drawable.adap);
        if (detalle.getDessert().equals("S"))this.mThumbIds.add(R.drawable.cake);
        // Uses the same star computation as the BusquedaEst overload, but only 999 is excluded
        // here.
        if (detalle.getAverage() != 999) {
            Double valor= Math.floor(detalle.getAverage() / 2);
            Double restante = 5 - (detalle.getAverage() / 2);
            for (int i = 0; i < valor; i++)
                this.valoracion.add(R.drawable.uno);
            if (valor + restante < 5) this.valoracion.add(R.drawable.medio);
            for (int i = 0; i < Math.floor(restante); i++)
                this.valoracion.add(R.drawable.cero);
        }

    }

    public void clear(){
        this.mThumbIds.clear();
        this.valoracion.clear();
    }

    /**
     * Clears before adding, because add only appends to both lists.
     */
    public void newDetalle (Business detalle) {
        this.clear();
        this.add(detalle);
    }

    public void newDetalle (BusquedaEst detalle) {
        this.clear();
        this.add(detalle);
    }
}
