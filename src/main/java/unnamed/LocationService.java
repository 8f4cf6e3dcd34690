/*
 * Contract for a startable location source that delivers results to a listener.
 */
package unnamed;

public interface LocationService {

    void start();
    void stop();
    boolean isStarted();

    void requestLocation();

    void setListener(LocationResultListener<?> listener);

}
