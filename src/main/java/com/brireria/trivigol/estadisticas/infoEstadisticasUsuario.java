/*
 * Holds one user's statistics as plain String fields. The win, lose, tie and points values each
 * have a getter and a setter. Nothing here parses, validates or computes, so any arithmetic on
 * these values needs the caller to convert them first.
 */
package com.brireria.trivigol.estadisticas;

public class infoEstadisticasUsuario {

    private String id;
    private String email;
    /**
     * Statistics come in win/lose pairs per category (liga, eurocopa, mundial, reglas, seleccion,
     * estrellas, partidas); reto is the only one with a third, tied, counter.
     */
    private String ligawin;
    private String ligalose;
    private String eurocopawin;
    private String eurocopalose;
    private String mundialwin;
    private String mundiallose;
    private String reglaswin;
    private String reglaslose;
    private String seleccionwin;
    private String seleccionlose;
    private String retowin;
    private String retolose;
    private String retotied;
    private String estrellaswin;
    private String estrellaslose;
    private String partidaswin;
    private String partidaslose;
    /**
     * puntostotal and puntosvs are kept apart and neither is derived from the win or lose fields,
     * so each must be set on its own.
     */
    private String puntostotal;
    private String puntosvs;

    //Getters and setters

    public String getLigaWin() {
        // Returns null until the matching setter has been called, as does every getter in this
        // class.
        return ligawin;
    }
    /**
     * Stores the value as given: null, an empty string or non-numeric text are all accepted, and a
     * later call replaces the earlier value; the other setters here behave the same way.
     */
    public void setLigaWin(String valor) {
        ligawin = valor;
    }

    public String getLigaLose() {
        return ligalose;
    }
    public void setLigaLose(String valor) {
        ligalose = valor;
    }

    public String getEurocopaWin() {
        return eurocopawin;
    }
    public void setEurocopaWin(String valor) {
        eurocopawin = valor;
    }

    public String getEurocopaLose() {
        return eurocopalose;
    }
    public void setEurocopaLose(String valor) {
        eurocopalose = valor;
    }

    public String getMundialWin() {
        return mundialwin;
    }
    public void setMundialWin(String valor) {
        mundialwin = valor;
    }

    public String getMundialLose() {
        return mundiallose;
    }
    public void setMundialLose(String valor) {
        mundiallose = valor;
    }

    public String getReglasWin() {
        return reglaswin;
    }
    public void setReglasWin(String valor) {
        reglaswin = valor;
    }

    public String getReglasLose() {
        return reglaslose;
    }
    public void setReglasLose(String valor) {
        reglaslose = valor;
    }

    public String getSeleccionWin() {
        return seleccionwin;
    }
    public void setSeleccionWin(String valor) {
        seleccionwin = valor;
    }

    public String getSeleccionLose() {
        return seleccionlose;
    }
    public void setSeleccionLose(String valor) {
        seleccionlose = valor;
    }

    public String getRetoWin() {
        return retowin;
    }
    public void setRetoWin(String valor) {
        retowin = valor;
    }

    public String getRetoLose() {
        return retolose;
    }
    public void setRetoLose(String valor) {
        retolose = valor;
    }

    public String getRetoTied() {
        return retotied;
    }
    /**
     * Only reto carries this third outcome, so code that totals reto results must read it
     * alongside getRetoWin and getRetoLose.
     */
    public void setRetoTied(String valor) {
        retotied = valor;
    }

    public String getEstrellasWin() {
        return estrellaswin;
    }
    public void setEstrellasWin(String valor) {
        estrellaswin = valor;
    }

    public String getEstrellasLose() {
        return estrellaslose;
    }
    public void setEstrellasLose(String valor) {
        estrellaslose = valor;
    }

    public String getPartidasWin() {
        return partidaswin;
    }
    public void setPartidasWin(String valor) {
        partidaswin = valor;
    }

    public String getPartidasLose() {
        return partidaslose;
    }
    public void setPartidasLose(String valor) {
        partidaslose = valor;
    }

    public String getPuntosVs() { return puntosvs; }
    public void setPuntosVs(String valor) { puntosvs = valor; }

    public String getPuntosTotal() { return puntostotal; }
    public void setPuntosTotal(String valor) { puntostotal = valor; }
}
