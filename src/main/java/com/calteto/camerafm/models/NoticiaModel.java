/*
 * Holds a title, an image string and a description as three mutable strings, filled either by the
 * three-argument constructor or by setters after using the empty constructor.
 */
package com.calteto.camerafm.models;

public class NoticiaModel {

    private String noticia_titulo;
    /**
     * Stored exactly as given; nothing here checks its form or whether it is empty.
     */
    private String noticia_image;
    private String noticia_description;

    /**
     * Leaves all three fields null, so each getter returns null until its setter runs.
     */
    public NoticiaModel() {
    }

    public NoticiaModel(String noticia_titulo, String noticia_image, String noticia_description) {
        this.noticia_titulo = noticia_titulo;
        this.noticia_image = noticia_image;
        this.noticia_description = noticia_description;
    }

    public String getNoticia_titulo() {
        return noticia_titulo;
    }

    public void setNoticia_titulo(String noticia_titulo) {
        this.noticia_titulo = noticia_titulo;
    }

    public String getNoticia_image() {
        return noticia_image;
    }

    public void setNoticia_image(String noticia_image) {
        this.noticia_image = noticia_image;
    }

    public String getNoticia_description() {
        return noticia_description;
    }

    public void setNoticia_description(String noticia_description) {
        this.noticia_description = noticia_description;
    }
}
