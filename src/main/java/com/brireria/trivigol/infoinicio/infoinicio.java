/*
 * Carries three String values (a version state, a message and an update URL), each stored and
 * returned as given with no validation.
 */
package com.brireria.trivigol.infoinicio;

public class infoinicio {

    /**
     * Accessed through getEstadoVersion and setEstadoVersion, not under its own name.
     */
    private String version;
    private String mensaje;
    private String urlactualizacion;
    //Getters
    public String getEstadoVersion() {
        return version;
    }
    public String getMensaje() {
        return mensaje;
    }
    public String getUrlActualizacion() {
        return urlactualizacion;
    }

    //Setters
    public void setEstadoVersion(String valor) {
        version = valor;
    }

    public void setMensaje(String valor) {
        mensaje = valor;
    }

    public void setUrlActualizacion(String valor) {
        urlactualizacion = valor;
    }
}
