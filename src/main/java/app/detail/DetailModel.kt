package app.detail

/** What the details screen shows of an event besides its texts. */
class DetailModel {

    class Buttons {

        /** Where the event's recording stands, as the recording button shows it. */
        sealed class RecordingState {
            object NotRecorded : RecordingState()
            object Recording : RecordingState()
            object Recorded : RecordingState()
            object SeasonRecording : RecordingState()
            object EpisodeRecording : RecordingState()
        }
    }
}
