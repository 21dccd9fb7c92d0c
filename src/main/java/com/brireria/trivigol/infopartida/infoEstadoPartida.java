/*
 * Holds the state of one game as String fields, each with one getter and one setter that store and
 * return the value unchanged. RssHandlerInfoPartida creates one instance per juego element and
 * fills it by matching each closing tag to a setter. A field stays null when its tag is absent and
 * becomes the empty string when the tag is present but empty. No field is parsed or checked here,
 * so values used as numbers must be converted by the caller.
 */
package com.brireria.trivigol.infopartida;

public class infoEstadoPartida {

    /**
     * Filled from the id tag; like every field here it keeps the raw text between the tags,
     * including any surrounding whitespace, since the handler does not trim.
     */
    private String id;
    private String de;
    private String para;
    private String estado;
    private String turno;
    private String partida;
    private String movimiento;
    private String tirada;
    private String totalpartidas;
    /**
     * Per-player fields come in j1/j2 pairs, each set from the tag of the same lowercase name.
     */
    private String ganadasj1;
    private String ganadasj2;
    /**
     * Six estrella fields per player, set one by one from estrella1j1 through estrella6j2; there
     * is no array, so adding a seventh needs a field, accessors and a new branch in the handler.
     */
    private String estrella1j1;
    private String estrella2j1;
    private String estrella3j1;
    private String estrella4j1;
    private String estrella5j1;
    private String estrella6j1;
    private String estrella1j2;
    private String estrella2j2;
    private String estrella3j2;
    private String estrella4j2;
    private String estrella5j2;
    private String estrella6j2;
    /**
     * posicionj1 and posicionj2 are held as text; no range is enforced here, so a caller using
     * them as positions must check them.
     */
    private String posicionj1;
    private String posicionj2;
    /**
     * reto and ganadorreto are set from separate tags and are not kept consistent with each other
     * here.
     */
    private String reto;
    private String nickj1;
    private String nickj2;
    private String puntosj1;
    private String puntosj2;
    /**
     * Seven pregunta fields, each fed by its own tag from pregunta1 to pregunta7; they are
     * separate from preguntaj1 and preguntaj2 below.
     */
    private String pregunta1;
    private String pregunta2;
    private String pregunta3;
    private String pregunta4;
    private String pregunta5;
    private String pregunta6;
    private String pregunta7;
    private String aciertosj1;
    private String aciertosj2;
    private String preguntaj1;
    private String preguntaj2;
    private String ganadorreto;
    /**
     * vistoj1 and vistoj2 are independent per-player strings; setting one never touches the other.
     */
    private String vistoj1;
    private String vistoj2;
    /**
     * finpartida and nuevapartida arrive as text like every other field, so any flag meaning has
     * to be read by the caller from the string.
     */
    private String finpartida;
    private String nuevapartida;
    /**
     * Set from the idultimomensaje tag, not from a tag named chatid.
     */
    private String chatid;


    //Getters and setters

    public String getId() {
        // Getters return the stored reference with no default, so a caller must handle null for
        // any tag the XML left out.
        return id;
    }
    public String getDe() {
        return de;
    }
    public String getPara() {
        return para;
    }
    public String getEstado() {
        return estado;
    }
    public String getTurno() {
        return turno;
    }
    public String getPartida() {
        return partida;
    }
    public String getMovimiento() {
        return movimiento;
    }
    public String getTirada() {
        return tirada;
    }
    public String getTotalPartidas() { return totalpartidas; }
    public String getGanadasJ1() { return ganadasj1; }
    public String getGanadasJ2() { return ganadasj2; }
    public String getEstrella1J1() { return estrella1j1; }
    public String getEstrella2J1() { return estrella2j1; }
    public String getEstrella3J1() { return estrella3j1; }
    public String getEstrella4J1() { return estrella4j1; }
    public String getEstrella5J1() { return estrella5j1; }
    public String getEstrella6J1() { return estrella6j1; }
    public String getEstrella1J2() { return estrella1j2; }
    public String getEstrella2J2() { return estrella2j2; }
    public String getEstrella3J2() { return estrella3j2; }
    public String getEstrella4J2() { return estrella4j2; }
    public String getEstrella5J2() { return estrella5j2; }
    public String getEstrella6J2() { return estrella6j2; }
    public String getPosicionJ1() { return posicionj1; }
    public String getPosicionJ2() { return posicionj2; }
    public String getReto() { return reto; }
    public String getNickJ1() { return nickj1; }
    public String getNickJ2() { return nickj2; }
    public String getPuntosJ1() { return puntosj1; }
    public String getPuntosJ2() { return puntosj2; }
    public String getPregunta1() { return pregunta1; }
    public String getPregunta2() { return pregunta2; }
    public String getPregunta3() { return pregunta3; }
    public String getPregunta4() { return pregunta4; }
    public String getPregunta5() { return pregunta5; }
    public String getPregunta6() { return pregunta6; }
    public String getPregunta7() { return pregunta7; }
    public String getAciertosJ1() { return aciertosj1; }
    public String getAciertosJ2() { return aciertosj2; }
    public String getPreguntaJ1() { return preguntaj1; }
    public String getPreguntaJ2() { return preguntaj2; }
    public String getGanadorReto() { return ganadorreto; }
    public String getVistoJ1() { return vistoj1; }
    public String getVistoJ2() { return vistoj2; }
    public String getFinPartida() { return finpartida; }
    public String getNuevaPartida() { return nuevapartida; }
    public String getChatId() { return chatid; }

    /**
     * Setters overwrite the previous value without merging and accept null or any text unchanged.
     */
    public void setId(String valor) {
        id = valor;
    }
    public void setDe(String valor) {
        de = valor;
    }
    public void setPara(String valor) {
        para = valor;
    }
    public void setEstado(String valor) {
        estado = valor;
    }
    public void setTurno(String valor) {
        turno = valor;
    }
    public void setPartida(String valor) {
        partida = valor;
    }
    public void setMovimiento(String valor) {
        movimiento = valor;
    }
    public void setTirada(String valor) { tirada = valor; }
    public void setTotalPartidas(String valor) { totalpartidas = valor; }
    public void setGanadasJ1(String valor) { ganadasj1 = valor; }
    public void setGanadasJ2(String valor) { ganadasj2 = valor; }
    public void setEstrella1J1(String valor) { estrella1j1 = valor; }
    public void setEstrella2J1(String valor) { estrella2j1 = valor; }
    public void setEstrella3J1(String valor) { estrella3j1 = valor; }
    public void setEstrella4J1(String valor) { estrella4j1 = valor; }
    public void setEstrella5J1(String valor) { estrella5j1 = valor; }
    public void setEstrella6J1(String valor) { estrella6j1 = valor; }
    public void setEstrella1J2(String valor) { estrella1j2 = valor; }
    public void setEstrella2J2(String valor) { estrella2j2 = valor; }
    public void setEstrella3J2(String valor) { estrella3j2 = valor; }
    public void setEstrella4J2(String valor) { estrella4j2 = valor; }
    public void setEstrella5J2(String valor) { estrella5j2 = valor; }
    public void setEstrella6J2(String valor) { estrella6j2 = valor; }
    public void setPosicionJ1(String valor) { posicionj1 = valor; }
    public void setPosicionJ2(String valor) { posicionj2 = valor; }
    public void setReto(String valor) { reto = valor; }
    public void setNickJ1(String valor) { nickj1 = valor; }
    public void setNickJ2(String valor) { nickj2 = valor; }
    public void setPuntosJ1(String valor) { puntosj1 = valor; }
    public void setPuntosJ2(String valor) { puntosj2 = valor; }
    public void setPregunta1(String valor) { pregunta1 = valor; }
    public void setPregunta2(String valor) { pregunta2 = valor; }
    public void setPregunta3(String valor) { pregunta3 = valor; }
    public void setPregunta4(String valor) { pregunta4 = valor; }
    public void setPregunta5(String valor) { pregunta5 = valor; }
    public void setPregunta6(String valor) { pregunta6 = valor; }
    public void setPregunta7(String valor) { pregunta7 = valor; }
    public void setAciertosJ1(String valor) { aciertosj1 = valor; }
    public void setAciertosJ2(String valor) { aciertosj2 = valor; }
    public void setPreguntaJ1(String valor) { preguntaj1 = valor; }
    public void setPreguntaJ2(String valor) { preguntaj2 = valor; }
    public void setGanadorReto(String valor) { ganadorreto = valor; }
    public void setVistoJ1(String valor) { vistoj1 = valor; }
    public void setVistoJ2(String valor) { vistoj2 = valor; }
    public void setFinPartida(String valor) { finpartida = valor; }
    public void setNuevaPartida(String valor) { nuevapartida = valor; }
    public void setChatId(String valor) { chatid = valor; }
}
