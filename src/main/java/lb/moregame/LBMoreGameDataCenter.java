package lb.moregame;

public class LBMoreGameDataCenter {
    private static LBMoreGameDataCenter instance = null;

    public static LBMoreGameDataCenter getInstance() {
        if (instance == null) {
            instance = new LBMoreGameDataCenter();
        }
        return instance;
    }

    /**
     * More games are on once Utils.init has given an activity and an app id.
     */
    public boolean isMoregameEnabled() {
        // False until Utils.init has run.
        return Utils.getActivity() != null && Utils.getThisAppId() != null;
    }
}
