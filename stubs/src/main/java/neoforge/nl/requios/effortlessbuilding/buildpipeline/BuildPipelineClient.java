// Stand-in for Effortless Building's BuildPipelineClient: cancelling the build sequence in progress.
package neoforge.nl.requios.effortlessbuilding.buildpipeline;

public final class BuildPipelineClient {
    private static int cancels;

    private BuildPipelineClient() {
    }

    public static void cancelCurrentSequence() {
        cancels++;
    }

    /** Host side: how many times a sequence was cancelled. */
    public static int cancels() {
        return cancels;
    }
}
