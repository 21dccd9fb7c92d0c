/*
 * Holds one game record as twelve plain string fields, with no validation or defaults.
 * TimeService's loader calls trim on every getter's result, so each field must be set to a
 * non-null value before a record reaches that loop.
 */
package com.brireria.trivigol.notificaciones;

public class infoPartida {
    private String id;
    private String de;
    private String para;
    private String estado;
    private String partida;
    private String movimiento;
    private String turno;
    private String posicionj1;
    private String posicionj2;
    private String nickde;
    private String nickpara;
    /**
     * TimeService compares the trimmed chat id with the one stored locally for the game; an empty
     * value skips the chat check.
     */
    private String chatid;

    // Getters

    public String getId() {
        return id;
    }

    public String getDe() {
        return de;
    }

    public String getPara() {
        return para;
    }

    /**
     * Only "pendent" and "confirmed" can lead TimeService to a game notification; other states are
     * ignored.
     */
    public String getEstado() {
        return estado;
    }

    public String getPartida() {
        return partida;
    }

    /**
     * For confirmed games, TimeService notifies only when this equals the saved user email.
     */
    public String getTurno() {
        return turno;
    }

    /**
     * When this differs from the locally stored move, TimeService updates the stored move and
     * shows a notification.
     */
    public String getMovimiento() {
        return movimiento;
    }

    public String getPosicionJ1() {
        return posicionj1;
    }

    public String getPosicionJ2() {
        return posicionj2;
    }

    public String getNickDe() {
        return nickde;
    }

    public String getNickPara() {
        return nickpara;
    }

    public String getChatId() {
        return chatid;
    }

    // Setters

    public void setId(String id) {
        this.id = id;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setPartida(String partida) {
        this.partida = partida;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

    public void setMovimiento(String movimiento) {
        this.movimiento = movimiento;
    }

    public void setPosicionJ1(String posicionj1) {
        this.posicionj1 = posicionj1;
    }

    public void setPosicionJ2(String posicionj2) {
        this.posicionj2 = posicionj2;
    }

    public void setNickDe(String nickde) {
        this.nickde = nickde;
    }

    public void setNickPara(String nickpara) {
        this.nickpara = nickpara;
    }

    public void setChatId(String chatid) {
        this.chatid = chatid;
    }

}
