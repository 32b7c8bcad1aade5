/*
 * Reads the path list "data_list" and the start index "position" from its intent and plays through
 * play, which alone changes the current index.
 */
package garveto.hdvideo.videoplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Plays data_list.get(position); the controller's next and previous buttons move through
 * data_list.
 */
public class videoplayer extends AppCompatActivity {

    ArrayList<String> dataList;
    /**
     * Index of the video now playing, so next and previous step from it.
     */
    int position;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        getSupportActionBar().hide();

        dataList = getIntent().getStringArrayListExtra("data_list");
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position - 1);
            }
        });
        videoView.setMediaController(mediaController);
        // Without a "position" extra, index 0 plays.
        play(getIntent().getIntExtra("position", 0));
    }

    private void play(int position) {
        // Out-of-range steps are ignored: with two paths at index 1, next asks for 2 and the
        // current video keeps playing.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        this.position = position;
        videoView.setVideoPath(dataList.get(position));
        videoView.start();
    }
}
