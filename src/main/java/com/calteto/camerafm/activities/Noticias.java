/*
 * Lists get_Noticias items with the item_noticia layout. The reply is turned into NoticiaModel
 * objects in reply order, then an ArrayAdapter fills each row's title, description and network
 * image. The constructor gives the base class no field names, since this override never reads
 * them.
 */
package com.calteto.camerafm.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calteto.camerafm.R;
import com.calteto.camerafm.models.NoticiaModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Noticias extends ListaActivity {

    public Noticias() {
        super("get_Noticias");
    }

    @Override
    protected ListAdapter criarAdapter(JSONArray itens) throws JSONException {
        List<NoticiaModel> noticias = new ArrayList<>();
        for (int i = 0; i < itens.length(); i++) {
            JSONObject item = itens.getJSONObject(i);
            // optString yields an empty string for a missing field instead of throwing, so an item
            // without an image still builds.
            noticias.add(new NoticiaModel(item.optString("noticia_titulo"), item.optString("noticia_image"),
                    item.optString("noticia_description")));
        }
        // One ImageLoader serves every row and loads through the shared queue. Its cache answers
        // null to every lookup and stores nothing, so no decoded bitmap is kept in memory between
        // rows.
        final ImageLoader imageLoader = new ImageLoader(getRequestQueue(this),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                    }
                });
        return new ArrayAdapter<NoticiaModel>(this, R.layout.item_noticia, noticias) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is; all three views are set again below, so no
                // text from the item it held before stays.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_noticia, parent, false);
                NoticiaModel noticia = getItem(position);
                ((TextView) view.findViewById(R.id.noticia_titulo)).setText(noticia.getNoticia_titulo());
                ((TextView) view.findViewById(R.id.noticia_description)).setText(noticia.getNoticia_description());
                ((NetworkImageView) view.findViewById(R.id.noticia_image)).setImageUrl(noticia.getNoticia_image(), imageLoader);
                return view;
            }
        };
    }
}
