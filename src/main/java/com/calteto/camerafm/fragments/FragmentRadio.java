/*
 * Once its view exists, the fragment registers itself as the shared RadioManager's listener. It
 * then renders each status string on the status text and on the button label. Clicks go straight
 * to playOrPause with the configured stream URL.
 */
package com.calteto.camerafm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calteto.camerafm.Config;
import com.calteto.camerafm.R;
import com.calteto.camerafm.activities.MainActivity;
import com.calteto.camerafm.services.PlaybackStatus;
import com.calteto.camerafm.services.RadioManager;

/**
 * The radio player: its toolbar opens the drawer, its button plays or pauses the stream.
 */
public class FragmentRadio extends Fragment implements RadioManager.Listener {

    private Button buttonPlay;
    private TextView textStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) requireActivity()).setupNavigationDrawer(view.findViewById(R.id.toolbar));
        buttonPlay = view.findViewById(R.id.button_play);
        textStatus = view.findViewById(R.id.text_status);
        final RadioManager radioManager = RadioManager.with();
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioManager.playOrPause(Config.RADIO_STREAM_URL);
            }
        });
        // Registered only after both views are found, because setListener calls back at once with
        // the current status.
        radioManager.setListener(this);
        // A null savedInstanceState means a fresh create, not a recreation. The isPlaying check
        // keeps the toggle from pausing a stream that is already playing.
        if (Config.ENABLE_AUTO_PLAY && savedInstanceState == null && !radioManager.isPlaying()) {
            radioManager.playOrPause(Config.RADIO_STREAM_URL);
        }
    }

    @Override
    public void onPlaybackStatus(String status) {
        // Keeps the text after the first underscore. When there is none, indexOf returns -1 and
        // the substring starts at 0, so the whole string stays.
        textStatus.setText(status.substring(status.indexOf('_') + 1));
        buttonPlay.setText(PlaybackStatus.PLAYING.equals(status) ? R.string.pausar : R.string.ouvir);
    }
}
