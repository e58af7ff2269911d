package stub.host;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * A callback that prints and keeps what it heard.
 */
public class Heard extends ArrayList<String> implements ISDK.Callback<String> {

    @Override
    public boolean add(String heard) {
        System.out.println("  heard: " + heard);
        return super.add(heard);
    }

    @Override
    public void onSuccess(String s) {
        add(s);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        add("error " + errorInfo);
    }

    @Override
    public void onCancel() {
        add("cancel");
    }
}
