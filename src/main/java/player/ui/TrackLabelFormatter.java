/*
 * Builds a display name for a media3 Format. The track type is resolved first. Video names join
 * role, resolution and bitrate, audio names join language, channel layout and bitrate, and any
 * other type uses the language label alone. join drops empty parts and combines the rest in pairs
 * through the exo_item_list string. An empty result falls back to an unknown-name string, which
 * includes the raw language code when there is one.
 */
package player.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.ui.TrackNameProvider;

import androidx.media3.ui.R;

import java.util.Locale;
import java.util.Objects;

public final class TrackLabelFormatter implements TrackNameProvider {
    public final Resources resources;

    public TrackLabelFormatter(Resources resources) {
        // Null resources fail here, not later inside getTrackName.
        Objects.requireNonNull(resources);
        this.resources = resources;
    }

    @Override
    public final String getTrackName(Format format) {
        // Track type (2 = video, 1 = audio) from the MIME type, else from codecs and video/audio properties.
        int i = MimeTypes.getTrackType(format.sampleMimeType);
        if (i == -1) {
            // Codecs are consulted only when the MIME type gives no track type, and a video codec
            // wins over an audio one.
            if (MimeTypes.getVideoMediaMimeType(format.codecs) == null) {
                if (MimeTypes.getAudioMediaMimeType(format.codecs) == null) {
                    // A known width or height makes the track video. Otherwise a known channelCount or sampleRate
                    // makes it audio, and with neither the type stays -1.
                    if (format.width != -1 || format.height != -1) {
                        i = 2;
                    } else if (format.channelCount == -1 && format.sampleRate == -1) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                } else {
                    i = 1;
                }
            } else {
                i = 2;
            }
        }
        String label = "";
        if (i == 2) {
            String[] parts = new String[3];
            // Video parts are role, then width-by-height resolution only when both dimensions are
            // known, then bitrate. For example, 1280x720 at 3,000,000 bps yields a resolution part
            // and a 3.0 bitrate part.
            parts[0] = roleLabel(format);
            String m = "";
            int width = format.width;
            int height = format.height;
            parts[1] = (width == -1 || height == -1) ? m : this.resources.getString(R.string.exo_track_resolution, width, height);
            parts[2] = bitrateLabel(format);
            label = join(parts);
        } else if (i == 1) {
            String[] parts = new String[3];
            parts[0] = languageLabel(format);
            int channels = format.channelCount;
           String m = "";
            // Channel layout: 1 is mono, 2 is stereo, 6 or 7 is 5.1, 8 is 7.1, and any other count
            // of 3 or more is generic surround. An unknown count or one below 1 leaves this part
            // empty; for example, 4 channels gives surround.
            if (!(channels == -1 || channels < 1)) {
                if (channels == 1) {
                    m = this.resources.getString(R.string.exo_track_mono);
                } else
                    if (channels == 2) {
                    m =  this.resources.getString(R.string.exo_track_stereo);
                } else
                    if (!(channels == 6 || channels == 7)) {
                    m = channels != 8 ?  this.resources.getString(R.string.exo_track_surround):this.resources.getString(R.string.exo_track_surround_7_point_1);
                } else {
                       m =   this.resources.getString(R.string.exo_track_surround_5_point_1);
                }

            }
            parts[1] = m;
            parts[2] = bitrateLabel(format);
            label = join(parts);
        }else {
            // Text tracks and types left at -1 fall back to the language label.
            label = languageLabel(format);
        }
        // An empty label means nothing was known. A non-blank language code is then shown raw
        // inside exo_track_unknown_name; otherwise the generic exo_track_unknown string is used.
        if (label.length() != 0) {
            return label;
        }
        String language = format.language;
        if (language != null && !language.trim().isEmpty()) {
            return this.resources.getString(com.milevo.tivify.app.tv.R.string.exo_track_unknown_name , language);
        }
        return this.resources.getString(R.string.exo_track_unknown);
    }

    public final String bitrateLabel(Format format) {
        int bitrate = format.bitrate;
        // Bitrate is shown in megabits, so 2,500,000 becomes 2.5. An unknown bitrate of -1 adds
        // nothing.
        return bitrate == -1 ? "" : this.resources.getString(R.string.exo_track_bitrate, Float.valueOf(((float) bitrate) / 1000000.0f));
    }

    public final String languageLabel(Format format) {
        String displayName;
        String[] parts = new String[2];
        String language = format.language;
        String empty = "";
        // Empty codes and "und", the ISO 639 code for undetermined, give no language name.
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            int sdkInt = Util.SDK_INT;
            // On API 21 and later, full BCP 47 tags such as "pt-BR" are parsed; older releases
            // treat the whole string as a language code. The name is then rendered in the display
            // locale.
            Locale forLanguageTag = sdkInt >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            Locale displayLocale = sdkInt >= 24 ?Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
            displayName = forLanguageTag.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayName)) {
                // If the offset lookup fails, the name is kept uncapitalized instead of the label
                // being aborted.
                try {
                    // Capitalize the first code point of the language name.
                    int offsetByCodePoints = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, offsetByCodePoints).toUpperCase(displayLocale) + displayName.substring(offsetByCodePoints);
                } catch (IndexOutOfBoundsException unused) {
                }
            } else {
                displayName = "";
            }
        } else {
            displayName = empty;
        }
        parts[0] = displayName;
        parts[1] = roleLabel(format);
        String joined = join(parts);
        // Priority order: the joined language and role, then the format's own label, then "".
        return TextUtils.isEmpty(joined) ? !TextUtils.isEmpty(format.label) ? format.label : empty : joined;
    }

    public final String roleLabel(Format format) {
        // Role parts are added in the order alternate, supplementary, commentary, closed captions,
        // each only when its bit is set. For example, flags 2|8 give alternate joined with
        // commentary.
        String label = (format.roleFlags & 2) != 0 ? this.resources.getString(R.string.exo_track_role_alternate) : "";


        if ((format.roleFlags & 4) != 0) {
            label= join(label, this.resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((format.roleFlags & 8) != 0) {
            label= join(label, this.resources.getString(R.string.exo_track_role_commentary));
        }
        // 1088 is 64 | 1024, and either bit adds the closed-captions part.
        return (format.roleFlags & 1088) !=0 ? join(label, this.resources.getString(R.string.exo_track_role_closed_captions)) : label;
    }

    /**
     * Empty items are skipped. The first non-empty item starts the result, and each later one is
     * combined with it through exo_item_list. For example, ("", "English", "Commentary") formats
     * exo_item_list with "English" and "Commentary".
     */
    public final String join(String... items) {
        String result = "";
        for (String item : items) {
            if (item.length() > 0) {
                if (TextUtils.isEmpty(result)) {
                    result = item;
                } else {
                  result =  this.resources.getString(R.string.exo_item_list, result , item);
                }
            }
        }
        return result;
    }

}
