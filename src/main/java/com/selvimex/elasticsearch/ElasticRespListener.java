package com.selvimex.elasticsearch;

/**
 * Callbacks of a search-index (elastic) request: started, progress, and the raw answer text.
 */
public interface ElasticRespListener {
    void OnTaskStarted();

    void OnTaskInProgress(int progress);

    void OnTaskCompleted(String response);
}
