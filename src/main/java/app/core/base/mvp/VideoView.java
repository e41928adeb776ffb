/*
 * Declares the callback through which a list of loaded videos is delivered.
 */
package app.core.base.mvp;

import com.drarorel.bili.movie.entity.Video;

import java.util.List;

public interface VideoView {

    interface DetailsCallback {
        void onVideosLoaded(List<Video> list);
    }
}
