// Stand-in for the load callback emoji2's BackgroundDefaultLoader hands its metadata loader: it
// passes the result on to callback, then shuts executor down.
package androidx.emoji2.text

import java.util.concurrent.Executor

class ForwardingLoaderCallback(val callback: MetadataRepoLoaderCallback, val executor: Executor)
