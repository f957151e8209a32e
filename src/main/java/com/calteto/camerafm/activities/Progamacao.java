/*
 * A list screen of get_Programacao items, with programacao_horario above programacao_titulo.
 */
package com.calteto.camerafm.activities;

public class Progamacao extends ListaActivity {

    public Progamacao() {
        super("get_Programacao", "programacao_horario", "programacao_titulo");
    }
}
