/*
 * Base class for the panel-fed list screens. onCreate sends the request, parses the reply as a
 * JSON array and hands it to criarAdapter. The default criarAdapter builds two-line rows from the
 * configured field names. Subclasses give their key and fields through the protected constructor
 * and may override criarAdapter with their own rows. Every list screen shares one static Volley
 * queue, built on first use.
 */
package com.calteto.camerafm.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calteto.camerafm.Config;
import com.calteto.camerafm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list that the admin panel serves: POSTs its key to ApiRadio.php like carregarMenu does, and
 * shows each item's two fields in android.R.layout.simple_list_item_2.
 */
public class ListaActivity extends AppCompatActivity {

    /**
     * Used as both the form field name and its value, e.g. get_Recados for Mural.
     */
    private final String chave;
    /**
     * JSON field names read from each item; Mural and Progamacao pass two, bound in order to text1
     * and text2.
     */
    private final String[] campos;
    private static RequestQueue requestQueue;

    protected ListaActivity(String chave, String... campos) {
        this.chave = chave;
        this.campos = campos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);
        final ListView lista = findViewById(R.id.lista);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "ApiRadio.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The empty view is attached only after a parsed reply, so the empty
                            // text does not show while the request is pending. A reply that is not
                            // a JSON array leaves the list with no adapter.
                            lista.setAdapter(criarAdapter(new JSONArray(response)));
                            lista.setEmptyView(findViewById(R.id.lista_vazia));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The form is the key repeated as name and value, e.g. get_Noticias=get_Noticias.
                params.put(chave, chave);
                return params;
            }
        };
        getRequestQueue(this).add(stringRequest);
    }

    /** The one request queue of the main and list screens, created when first needed. */
    static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the cached queue does not hold the activity
            // that first asked for it.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Builds one map per JSON object, keyed by field name; optString turns a missing field into an
     * empty string, so {"recado_nome":"Maria"} gives recado_nome=Maria and recado_mensagem empty.
     * A non-object element throws JSONException, which onResponse catches.
     */
    protected ListAdapter criarAdapter(JSONArray itens) throws JSONException {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (int i = 0; i < itens.length(); i++) {
            JSONObject item = itens.getJSONObject(i);
            Map<String, String> linha = new HashMap<>();
            for (String campo : campos) {
                linha.put(campo, item.optString(campo));
            }
            linhas.add(linha);
        }
        // SimpleAdapter copies from[i] into to[i], so the order of campos decides which field is
        // on the upper line.
        return new SimpleAdapter(this, linhas, android.R.layout.simple_list_item_2, campos,
                new int[]{android.R.id.text1, android.R.id.text2});
    }
}
