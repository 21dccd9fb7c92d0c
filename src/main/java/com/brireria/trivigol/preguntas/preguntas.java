/*
 * Holds one question as plain strings: its text, four answers, the correct-answer value and a
 * category, each with a getter and setter. Nothing is validated or converted, and every field
 * stays null until its setter is called. The category accessors are named CategoriaPregunta but
 * read and write the rescategoriapregunta field.
 */
package com.brireria.trivigol.preguntas;

public class preguntas {
	private String pregunta;
	private String respuesta1;
	private String respuesta2;
	private String respuesta3;
	private String respuesta4;
	/**
	 * Stored as a string, not a number; its format is whatever the caller sets.
	 */
	private String respuestacorrecta;
	private String rescategoriapregunta;
	
	//*****************
	// GETTERS
	//*****************	
	public String getPregunta() {return pregunta;}
	public String getRespuesta1() {return respuesta1;}
	public String getRespuesta2() {return respuesta2;}
	public String getRespuesta3() {return respuesta3;}
	public String getRespuesta4() {return respuesta4;}
	public String getRespuestaCorrecta() {return respuestacorrecta;}
	public String getCategoriaPregunta() {return rescategoriapregunta;}	
	
	//*****************
	// SETTERS
	//*****************
	public void setPregunta(String pregunta) {this.pregunta = pregunta;}
	public void setRespuesta1(String respuesta1) {this.respuesta1 = respuesta1;}
	public void setRespuesta2(String respuesta2) {this.respuesta2 = respuesta2;}
	public void setRespuesta3(String respuesta3) {this.respuesta3 = respuesta3;}
	public void setRespuesta4(String respuesta4) {this.respuesta4 = respuesta4;}
	public void setRespuestaCorrecta(String respuestaCorrecta) {this.respuestacorrecta = respuestaCorrecta;}
	public void setCategoriaPregunta(String categoriaPregunta) {this.rescategoriapregunta = categoriaPregunta;}	
}
