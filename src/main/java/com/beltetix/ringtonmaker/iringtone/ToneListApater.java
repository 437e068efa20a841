/*
 * Binds tone names to RecyclerView rows and handles playing and saving them. A tap remembers the
 * tapped list and looks up the tone's URL in Utils.tonelist by name. It then plays the tone
 * through the shared MainQuotesActivity.mediaPlayer and highlights the row through the static
 * selectedPosition. The Contact button downloads the tone on an AsyncTask into the public
 * Ringtones folder, records the local file in Utils, then opens the contact picker with request
 * code 1. The nameless constructor builds an adapter whose own refresh is passed on to the last
 * tapped list.
 */
package com.beltetix.ringtonmaker.iringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetix.ringtonmaker.iringtone.tabadapter.HttpHandler;
import com.beltetix.ringtonmaker.iringtone.tabadapter.MainQuotesActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One row per tone name. Tapping a row plays the tone; the row's Contact button saves the tone and
 * asks for the contact to set it as the ringtone of.
 */
public class ToneListApater extends RecyclerView.Adapter<ToneListApater.ViewHolder> {

    /** The highlighted row, that of the tone playing; -1 highlights none. */
    public static int selectedPosition = -1;
    /** The list whose row was tapped last; its adapter may since have been rebuilt. */
    static WeakReference<RecyclerView> playing;

    /**
     * activity launches the contact picker after a save; context resolves the highlight colour
     * during binding.
     */
    Activity activity;
    Context context;
    ArrayList<String> names;

    public ToneListApater(Activity activity, Context context, ArrayList<String> names) {
        this.activity = activity;
        this.context = context;
        this.names = names;
    }

    /**
     * Holds no names: refreshing it refreshes the list whose tone played, as stopmedia needs.
     */
    public ToneListApater(Context context, Activity activity) {
        this(activity, context, new ArrayList<String>());
        // Only adapters built with this constructor pass refreshes on. The list's adapter is
        // fetched at each change rather than captured, so whatever adapter the list holds now is
        // the one refreshed.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Before any tap, or once the list has been collected, there is no list and the
                // refresh is dropped.
                RecyclerView list = playing == null ? null : playing.get();
                if (list != null) {
                    // Rebinding the list's own rows recomputes every background from
                    // selectedPosition, which clears or moves the highlight.
                    list.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        Button contact;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tone_name);
            contact = view.findViewById(R.id.contact);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String name = names.get(position);
        holder.name.setText(name);
        // The background is set in both cases because row views are recycled; a recycled row would
        // otherwise keep an old highlight.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.row_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row's parent is the RecyclerView itself. It is remembered so that a later
                // refresh through the nameless adapter reaches this list.
                playing = new WeakReference<>((RecyclerView) view.getParent());
                // The position is read at tap time because the bound position can be stale. It is
                // -1 (NO_POSITION) for a row being removed, which highlights nothing.
                play(name, holder.getAdapterPosition());
            }
        });
        holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is looked up by name when the button is pressed. The name travels
                // separately, for the failure log and for Utils.name.
                new SaveTone(name).execute(pathOf(name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Linear search in which the first tone with an equal name wins, so duplicate names resolve to
     * the earliest entry. Returns null when no tone matches.
     */
    static String pathOf(String name) {
        for (Tonelist tone : Utils.tonelist) {
            if (tone.getName().equals(name)) {
                return tone.getPath();
            }
        }
        return null;
    }

    void play(String name, int position) {
        // Utils is updated before playback starts, so the chosen tone is recorded even if playback
        // fails below.
        Utils.name = name;
        Utils.path = pathOf(name);
        // One player is shared across the app and created lazily. reset returns it to the idle
        // state, so a new source can be set even while another tone plays.
        if (MainQuotesActivity.mediaPlayer == null) {
            MainQuotesActivity.mediaPlayer = new MediaPlayer();
        }
        MediaPlayer player = MainQuotesActivity.mediaPlayer;
        try {
            player.reset();
            // resolve lets the ringtones.url property redirect server URLs, which is how the tests
            // point playback at the local server.
            player.setDataSource(HttpHandler.resolve(Utils.path));
            // Playback starts in the prepared callback because prepareAsync returns before the
            // player is ready, and calling start earlier would be an illegal state.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("ToneListApater", "Cannot play " + Utils.path + ": " + e);
        }
        // Rebinding every row of this adapter clears the previous highlight and shows the new one.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Saves the tone at the given URL in the Ringtones folder, then opens the contact picker;
     * MainQuotesActivity.onActivityResult sets the saved file as the picked contact's ringtone.
     */
    class SaveTone extends AsyncTask<String, Void, File> {
        String name;

        SaveTone(String name) {
            this.name = name;
        }

        @Override
        protected File doInBackground(String... url) {
            // mkdirs does nothing when the folder already exists, and its result is not checked.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
            dir.mkdirs();
            // The file is named after the URL's last path segment, so a URL ending in
            // tones/bell.wav saves as bell.wav. An existing file with that name is overwritten.
            File file = new File(dir, Uri.parse(url[0]).getLastPathSegment());
            // saveToFile returns false on any network or file error. The null result then makes
            // onPostExecute log and stop without opening the picker.
            return new HttpHandler().saveToFile(url[0], file) ? file : null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                Log.e("ToneListApater", "Cannot save " + name);
                return;
            }
            // From here Utils.path holds the local file rather than the URL, which is the form the
            // pick result needs.
            Utils.path = file.getAbsolutePath();
            Utils.name = name;
            // The activity's result handler must match request code 1; the pick result goes to the
            // activity, not to this task.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }
}
