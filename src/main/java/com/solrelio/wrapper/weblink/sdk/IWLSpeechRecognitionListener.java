package com.solrelio.wrapper.weblink.sdk;

import com.solrelio.srmanager.grammar.SpeechIntent;

/** The app's callbacks for recognized speech. */
public interface IWLSpeechRecognitionListener
{
    void onIntentRecognized(SpeechIntent intent, double confidence);

    void OnFreeSpeechRecognized(String recognizedText);
}
