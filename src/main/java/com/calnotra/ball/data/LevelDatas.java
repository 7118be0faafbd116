/*
 * Loads the game's fixed tables from CSV files and its saved progress from the BGlevel preferences
 * into one shared instance set by init. Levels, challenges, star-reward thresholds, shop offers
 * and packs come from the data3 CSVs, each with three header lines skipped. Stars, unlock,
 * diamonds, items, scores, ball ownership and settings come from preferences. Most mutators update
 * the public field, stage the matching key and flush, keeping memory and storage in step.
 * updateLevel links stars to diamond payouts through rewardLevel and the rewarded counter.
 */
package com.calnotra.ball.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BGSettings;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.music.SoundPlayer;

import java.util.Arrays;

public class LevelDatas extends Data {
    /**
     * Holds column 1 of each level row, one entry per level; its size sets the length of stars.
     */
    public Array levelPath = new Array();
    /**
     * points2 and points3 hold columns 2 and 3 of each level row and share their index with
     * levelPath.
     */
    public int[] points2;
    public int[] points3;
    public int[] stars;
    public int starAll, unlock, diamond, item1, item2, item3, item4, highscoreclassic, highscorechallenge, ballChoosen, playing, gametime;
    public boolean [] ballStats;
    public int [] ballSize;
    public boolean no_ad, super_aim,superaim;
    public static LevelDatas levelDatas;
    public String[] shop_sku_ids;
    /**
     * reward holds ten prize rows of seven ints each; diamonds holds the diamond amount of each of
     * the ten shop SKUs.
     */
    public int[] reward[], diamonds;
    /**
     * Thirty {cumulative star threshold, diamond amount} pairs, three per prize row. The
     * thresholds rise in order as long as the prize.csv offsets are non-negative, which the
     * backward scan in updateLevel relies on.
     */
    int[][] rewardLevel;
    public float[] price;
    public String[] packsku;
    public float[] packprice;
    public int[] packdiamond, packitem1, packitem2;
    public boolean music,sound,notify;
    public boolean tmpAim = false;
    public Array challengePath = new Array();
    /**
     * Amount of the last tier paid by updateLevel; it keeps its old value when no tier is paid.
     */
    public int addedDiamond = 0;

    /**
     * Number of rewardLevel entries already paid out. It is persisted so that each tier pays only
     * once.
     */
    int rewarded;
    public static final int itemprice = 400;
    public static final int backprice = 350;
    private static final String kTmpAim = "TempAim";
    /**
     * Kept in memory only, so it starts at 0 on every construction.
     */
    public int extraBalls;

    public LevelDatas() {
        super("BGlevel");
        String text = null;
        // When BGSettings.ad is set, ad.csv replaces level.csv as the level table.
        if (BGSettings.ad)
            text = Gdx.files.internal("data3/ad.csv").readString();
        else
            text = Gdx.files.internal("data3/level.csv").readString();
        text = text.replace("\r\n", "\n");
        String[] lines = text.split("\n");
        String[][] cells = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            cells[i] = lines[i].split(",");
        }
        points2 = new int[lines.length - 3];
        points3 = new int[lines.length - 3];

        // Line i of the file fills index i-3, so level 0 comes from the fourth line.
        for (int i = 3; i < lines.length; i++) {
            System.out.println(Arrays.toString(cells[i]));
            levelPath.add(cells[i][1]);
            points2[i - 3] = Integer.parseInt(cells[i][2]);
            points3[i - 3] = Integer.parseInt(cells[i][3]);
        }

        text = Gdx.files.internal("data3/challenge.csv").readString();
        text = text.replace("\r\n", "\n");
        lines = text.split("\n");
        cells = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            cells[i] = lines[i].split(",");
        }
        // challengePath takes column 1 of each challenge row after the three header lines.
        for (int i = 3; i < lines.length; i++) {
            System.out.println(Arrays.toString(cells[i]));
            challengePath.add(cells[i][1]);
        }

        starAll = 0;
        stars = new int[levelPath.size];
        // Each level's stars are read from the key star-<index>, and starAll caches their sum for
        // updateLevel.
        for (int i = 0; i < stars.length; i++) {
            stars[i] = getInteger("star-" + i, 0);
            starAll += stars[i];
        }

        text = Gdx.files.internal("data3/prize.csv").readString();
        text = text.replace("\r\n", "\n");
        lines = text.split("\n");
        reward = new int[10][];
        rewardLevel = new int[30][2];
        for (int i = 0; i < 10; i++) {
            String[] row = lines[i + 3].split(",");
            reward[i] = new int[7];
            // The thresholds in columns 1, 3 and 5 are offsets from the previous row's last
            // threshold, which makes them cumulative. For example, if rows 0 and 1 both read 3, 6
            // and 9, row 1 becomes 12, 15 and 18. Columns 2, 4 and 6 are the diamond amounts,
            // taken as written.
            if (i == 0)
                reward[i][0] = 0;
            else
                reward[i][0] = reward[i - 1][5];
            reward[i][1] = Integer.parseInt(row[1]) + reward[i][0];
            reward[i][2] = Integer.parseInt(row[2]);
            reward[i][3] = Integer.parseInt(row[3]) + reward[i][0];
            reward[i][4] = Integer.parseInt(row[4]);
            reward[i][5] = Integer.parseInt(row[5]) + reward[i][0];
            reward[i][6] = Integer.parseInt(row[6]);
            // Flattens each prize row into three consecutive rewardLevel entries, from i*3 to
            // i*3+2.
            rewardLevel[i * 3][0] = reward[i][1];
            rewardLevel[i * 3][1] = reward[i][2];
            rewardLevel[i * 3 + 1][0] = reward[i][3];
            rewardLevel[i * 3 + 1][1] = reward[i][4];
            rewardLevel[i * 3 + 2][0] = reward[i][5];
            rewardLevel[i * 3 + 2][1] = reward[i][6];
        }

        // When BGSettings.ad or supersuer is set, unlock is forced to 999 and the saved value is
        // ignored; supersuer also replaces the saved diamond total.
        if (BGSettings.ad || BGSettings.supersuer)
            unlock = 999;
        else
            unlock = getInteger("unlock", 0);
        if (BGSettings.supersuer)
            diamond = 10000000;
        else
            diamond = getInteger("diamond", 0);
        rewarded = getInteger("rewarded", 0);
        text = Gdx.files.internal("data3/shop.csv").readString();
        text = text.replace("\r\n", "\n");
        lines = text.split("\n");
        shop_sku_ids = new String[10];
        price = new float[10];
        diamonds = new int[10];
        // Reads ten shop rows: column 0 is the SKU id, 1 the price and 2 the diamond amount.
        for (int i = 0; i < 10; i++) {
            String[] row = lines[i + 3].split(",");
            shop_sku_ids[i] = row[0];
            price[i] = Float.parseFloat(row[1]);
            diamonds[i] = Integer.parseInt(row[2]);

        }
        highscoreclassic = getInteger("highscoreclassic", 0);
        highscorechallenge = getInteger("highscorechallenge", 0);
        super_aim = getBoolean("super_aim", false);
        superaim = getBoolean("superaim",false);
        no_ad = getBoolean("no_ad", false);
        // Each item count is 3 until a value has been saved.
        item1 = getInteger("item1", 3);
        item2 = getInteger("item2", 3);
        item3 = getInteger("item3", 3);
        item4 = getInteger("item4", 3);
        packsku = new String[2];
        packprice = new float[2];
        packdiamond = new int[2];
        packitem1 = new int[2];
        packitem2 = new int[2];
        text = Gdx.files.internal("data3/pack.csv").readString();
        text = text.replace("\r\n", "\n");
        lines = text.split("\n");
        // Reads two pack rows: SKU, price, diamonds and two item counts.
        for (int i = 0; i < 2; i++) {
            String[] row = lines[i + 3].split(",");
            packsku[i] = row[0];
            packprice[i] = Float.parseFloat(row[1]);
            packdiamond[i] = Integer.parseInt(row[2]);
            packitem1[i] = Integer.parseInt(row[3]);
            packitem2[i] = Integer.parseInt(row[4]);

        }
        music = getBoolean("music",true);
        sound = getBoolean("sound",true);
        notify = getBoolean("notify",true);
        ballStats = new boolean[10];
        // Ball 0 is owned by default; the others only once their flag has been saved as true.
        for (int i = 0; i < ballStats.length; i++) {
            if (i == 0)
                ballStats[i] = getBoolean("ballStats"+i,true);
            else
                ballStats[i] = getBoolean("ballStats"+i,false);
        }
        ballChoosen = getInteger("ballChoosen",0);
        ballSize = new int[9];
        // ballSize has nine entries, one fewer than ballStats: indices 0 to 4 get 12 and 5 to 8
        // get 18.
        for(int i = 0; i < ballSize.length; i ++) {
            if (i <= 4)
                ballSize[i] = 12;
            else if (i <=8)
                ballSize[i] = 18;
        }
        gametime = getInteger("gametime",0);
    }

    public static void init() {
        levelDatas = new LevelDatas();
    }

    /**
     * Keeps the best star count per level, raises unlock to at least level+1, then pays every
     * reward tier newly reached. For example, with thresholds 3, 6 and 9 (diamonds 10, 20 and 30),
     * later ones above 7, rewarded 1 and starAll rising to 7, the scan stops at index 1. That
     * gives keep 2, and the loop pays index 1 once, adding 20.
     */
    public void updateLevel(int level, int star) {
        starAll -= stars[level];
        stars[level] = Math.max(stars[level], star);
        starAll += stars[level];
        unlock = Math.max(unlock, level + 1);
        putInteger("star-" + level, stars[level]);
        putInteger("unlock", unlock);
        
        // keep starts at rewarded so it never falls below it, and the payout loop runs only over
        // tiers not yet paid.
        int keep = rewarded;
        for (int i = rewardLevel.length - 1; i >= 0; i--) {
            if (starAll >= rewardLevel[i][0]) {
                keep = i + 1;
                break;
            }
        }
        for (int i = rewarded; i < keep; i++) {
            diamond += rewardLevel[i][1];  
            addedDiamond = rewardLevel[i][1];        
        }
        
        rewarded = keep;
        putInteger("rewarded", rewarded);
        putInteger("diamond", diamond);
        flush();
    }

    public void addDiamond(int money) {
        diamond += money;
        putInteger("diamond", diamond);
        flush();
    }

    public void setSuperAim() {
        super_aim = true;
        putBoolean("super_aim", super_aim);
        flush();
    }

    public void setNoAd() {
        no_ad = true;
        putBoolean("no_ad", no_ad);
        flush();
    }

    /**
     * Ids outside 1 to 4 change nothing, but the flush still runs.
     */
    public void addItem(int id, int number) {
        if (id == 1) {
            item1 += number;
            putInteger("item1", item1);
        } else if (id==2){
            item2 += number;
            putInteger("item2", item2);
        }
        else if (id==3){
            item3 += number;
            putInteger("item3", item3);
        }
        else if (id==4){
            item4 += number;
            putInteger("item4", item4);
        }
        flush();
    }

    /**
     * Only a strictly higher score is stored; ties and lower scores skip the write.
     */
    public void updateClassicScore(int score) {
        if (score > highscoreclassic) {
            highscoreclassic = score;
            putInteger("highscoreclassic", highscoreclassic);
            flush();
        }
    }
    public void updateChallengeScore(int score){
        if(score>highscorechallenge){
            highscorechallenge = score;
            putInteger("highscorechallenge", highscorechallenge);
            flush();
        }
    }
    public void chooseBall(int num){
        ballChoosen = num;
        putInteger("ballChoosen", ballChoosen);
        flush();
    }
    /**
     * Deducts price exactly as given and marks ball num owned. num indexes ballStats, so it must
     * be between 0 and 9.
     */
    public void buyBall(int num,int price){
        ballStats[num] = true;
        diamond -= price;
        putBoolean("ballStats"+num, true);
        putInteger("diamond", diamond);
        flush();
    }
    /**
     * Passes the new state to SoundPlayer.instance before saving, so that instance must already
     * exist.
     */
    public void changeSound() {

        sound = !sound;
        SoundPlayer.instance.changesound(sound);
        putBoolean("sound", sound);
        flush();
    }
    /**
     * Adds five in memory only; nothing is saved.
     */
    public void updateaddball(){
        extraBalls = extraBalls+5;
    }
    /**
     * Sets the value to 1 rather than counting up, and saves it.
     */
    public void updateGametime(){
        gametime = 1;
        putInteger("gametime", gametime);
        flush();
    }
    /**
     * Turning notifications off also cancels pending ones through the platform's pay object;
     * turning them on schedules nothing here.
     */
    public void changeNotify() {

        notify = !notify;
        if(!notify) BallGame.getGame().platformAll.pay.cancelNotifications();
        putBoolean("notify", notify);
        flush();
    }
    /**
     * Flips superaim, a flag separate from the super_aim that setSuperAim sets.
     */
    public void changeSuperAim(){
        superaim = !superaim;
        putBoolean("superaim",superaim);
        flush();
    }
    /**
     * Sets superaim to the given value and saves it.
     */
    public void changeSuperAim(boolean superaim) {

        this.superaim = superaim;
        putBoolean("superaim", superaim);
        flush();
    }
    /**
     * Reports a level's first play only once. The firstenter<level> flag defaults to true and is
     * cleared after the report.
     */
    public void firstenter(int level){
        if(getBoolean("firstenter"+level,true)){
            BallGame.getGame().platformAll.ads.flurry("Level", "level_firstplay", ""+level);
            putBoolean("firstenter"+level,false);
            flush();
        }
    }
    /**
     * Uses the same report-once pattern for a level's first win, keyed firstwin<level>.
     */
    public void firstwin(int level){
        if(getBoolean("firstwin"+level,true)){
            BallGame.getGame().platformAll.ads.flurry("Level", "level_firstwin", ""+level);
            putBoolean("firstwin"+level,false);
            flush();
        }
    }
}
