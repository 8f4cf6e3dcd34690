package android.os;

/** Declares the framework Bundle for aidl. */
parcelable Bundle;
