package com.tencent.start.common.internal

/**
 * The internal-debug hook bound in Koin (InternalDebugDefinition); nothing in the app reads a
 * member of it yet.
 */
interface InternalDebug

class InternalDebugImpl : InternalDebug
