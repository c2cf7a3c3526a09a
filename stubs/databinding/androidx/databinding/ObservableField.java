// Stand-in for the androidx data binding runtime: a value holder that tells its callbacks of
// every change (binding classes register one to keep their views in step).
package androidx.databinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObservableField<T> implements Serializable {
    private T value;
    private transient List<OnPropertyChangedCallback> callbacks;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            if (callbacks != null) {
                for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPropertyChanged(this, 0);
                }
            }
        }
    }

    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * In the real runtime this callback is Observable.OnPropertyChangedCallback, whose sender is
     * typed Observable rather than ObservableField.
     */
    public abstract static class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(ObservableField<?> sender, int propertyId);
    }
}
