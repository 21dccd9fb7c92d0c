/*
 * Holds six string values: id, publicidad, comapp and three URL-named fields, each with a plain
 * getter and setter. Nothing is parsed or checked, so the URL fields are just strings, and each
 * value is null until set.
 */
package com.brireria.trivigol.publicidad;

public class infoEstadoPublicidad {

	private String id;
	private String publicidad;
	/**
	 * The accessors for this field are named getComApp and setComApp.
	 */
	private String comapp;	
	private String resUrlImage;
	private String resUrlImage2;
	private String resUrlDownload;
	
	//*****************
	// GETTERS
	//*****************
	public String getId() {return id;}
	public String getPublicidad() {return publicidad;}
	public String getComApp() {return comapp;}
	public String getUrlImage() {return resUrlImage;}
	public String getUrlImage2() {return resUrlImage2;}
	public String getUrlDownload() {return resUrlDownload;}
	
	//*****************
	// SETTERS
	//*****************
	public void setId(String id) {this.id = id;}
	public void setPublicidad(String publicidad) {this.publicidad = publicidad;}
	public void setComApp(String comApp) {this.comapp = comApp;}
	public void setUrlImage(String urlImage) {this.resUrlImage = urlImage;}
	public void setUrlImage2(String urlImage2) {this.resUrlImage2 = urlImage2;}
	public void setUrlDownload(String urlDownload) {this.resUrlDownload = urlDownload;}
}
