package app.listing;

import java.io.IOException;

import org.json.JSONException;

/**
 * An action on a certificate group of the certificate screen: operation 0 takes its photo, 2
 * previews a picture (previewGroup/previewChild), any other uploads it.
 */
public interface CertificateActionListener {
    void onAction(int groupPosition, int operation, int previewGroup, int previewChild) throws IOException, JSONException;
}
