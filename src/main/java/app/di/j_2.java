package app.di;

import android.content.Context;

import com.milevo.android.data.model.Service;

/**
 * Module of the product the app is built as.
 */
public final class j_2 {

    public final Service service;

    public j_2(Service service) {
        this.service = service;
    }

    public j_2() {
        this(Service.TVUp);
    }

    public Service service(Context context) {
        return service;
    }
}
