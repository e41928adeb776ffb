/*
 * Callbacks the video details screen implements for VideoPresenter: loading, errors, the details
 * and the deblocking state.
 */
package app.core.base.movie.contract;

import com.drarorel.bili.movie.entity.AnchorDetails;
import com.drarorel.bili.movie.entity.Deblocking;

public interface VideoContract {

    interface DetailsView {
        void showLoading();

        void showError(int code, String message);

        void showDetails(AnchorDetails details);

        void checkDeblocking(Deblocking deblocking);
    }
}
