package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the progress state during an ad request chain.
 * It stores the current index, completion status, any error information,
 * and the list of received AdResponse objects.
 */
public class ResponseState {
    /** Current index in the chain of requests. */
    private int index = -1;

    /** Whether the response has been completed. */
    private boolean completed;

    /** Error message, if any error occurred. */
    private String message;

    /** Error code, if an error occurred. */
    private int errorCode;

    /** List of AdResponse objects received so far. */
    private final List<AdResponse> items = new ArrayList<>();

    public ResponseState() {}

    /**
     * Sets the index of the current request in the chain.
     *
     * @param index Current index.
     */
    public void setIndex(int index) {
        // Starts at -1 until set; any value is accepted without a bounds check.
        this.index = index;
    }

    /**
     * Returns whether this response has been completed.
     *
     * @return true if completed, false otherwise.
     */
    public boolean isCompleted() { return completed; }

    /**
     * Updates the status of the response.
     *
     * @param completed Whether the response is finished.
     * @param errorCode  Error code, if applicable.
     * @param message    Error message, if applicable.
     */
    public void updateStatus(boolean completed, int errorCode, String message) {
        // Overwrites all three fields at once, so an earlier error code and message are lost.
        this.completed = completed;
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Returns the list of AdResponse objects received.
     *
     * @return List of responses.
     */
    public List<AdResponse> getItems() {
        // Returns the live list, not a copy; changes made through it alter this state.
        return items;
    }

    /**
     * Returns the index of the current request in the chain.
     *
     * @return Current index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the error message, if any error occurred.
     *
     * @return Error message.
     */
    public String getMessage() { return message;  }

    /**
     * Returns the error code, if any error occurred.
     *
     * @return Error code.
     */
    public int getErrorCode() {
        // Stays 0 until updateStatus has been called.
        return errorCode;
    }

    /**
     * Returns whether the response list is empty.
     *
     * @return true if empty, false otherwise.
     */
    public boolean isItemsEmpty() {
        return items.isEmpty();
    }
}
