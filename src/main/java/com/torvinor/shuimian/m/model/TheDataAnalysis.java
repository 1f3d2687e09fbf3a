/*
 * Analyzes a night of per-second sleep samples, each holding a decibel level, a second offset and
 * a moved flag. The samples are loaded from a JSON file or passed in, and the results go into one
 * static SleepRecordResultModel. getData first computes max, min, a midpoint average and a spread.
 * It then calls the steps in a fixed order: fall-asleep point, turn-overs, snore groups, sleep
 * stages, sleep talk, apnea gaps and the score. Each step reads fields filled by earlier ones.
 * Because the result model is static, every new instance replaces the one that
 * getSleepRecordResultModel returns.
 */
package com.torvinor.shuimian.m.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TheDataAnalysis {

    /**
     * Directory that the first constructor reads the record JSON from and that sleepJson writes
     * into.
     */
    private final String recordPath = StoragePaths.getAudiobooksPath();
    DecimalFormat df=new DecimalFormat("#.00");
    private ArrayList<SleepRecordingModel> list;
    private int max;//最大的分贝
    private int min;//最小的分贝
    /**
     * Set from the second value of the last sample, not from the number of samples.
     */
    private int duration;//总时长

    /**
     * Filled at the end of shallowSleepData with the state 2 (deep) spans taken from sleepList.
     */
    ArrayList<SleepItemStateModel> deepSleepList=new ArrayList<>();
    //浅睡时候列表
    ArrayList<SleepItemStateModel> shallowSleepList=new ArrayList<>();
    //浅睡时候列表数据
    ArrayList<SleepRecordingModel> shallowSleepData=new ArrayList<>();

    /**
     * Timeline of stage spans built by shallowSleepData: 0 from second 0 to the fall-asleep point
     * when there are no turn-overs, 1 shallow, 2 deep, 3 wake-dream.
     */
    ArrayList<SleepItemStateModel> sleepList=new ArrayList<>();
    /**
     * Built by snoreData from peaks whose gaps are at most SnoreMaxSpaceValue seconds, then read
     * by shallowSleepData and getApneaData.
     */
    private ArrayList<SleepSnoreModel> sleepSnoreList=new ArrayList<>();//一组一组的鼾声数据列表
    private ArrayList<SleepRecordingModel> snoreList;//一秒一秒的鼾声数据列表

    /**
     * Midpoint of min and max rather than the mean of all samples; it is also the reference point
     * for the spread and the snore threshold.
     */
    private int average;
    /**
     * Mean of only the samples below the midpoint average, counted from the fall-asleep index.
     */
    private int quietAverage;
    /**
     * Root of the mean squared distance from the midpoint average (not from the mean), rounded to
     * a whole number.
     */
    private long standardDeviation;//标准差
    private ArrayList<SleepRecordingModel> turnOverData;//转身数据
    private ArrayList<SleepRecordingModel> allSleepSnoreList;//所有的鼾声
    /**
     * Target file of sleepJson.
     */
    File sleepFileJson;
    private String fileName;
    private int SnoreMaxSpaceValue=10;    //鼾睡之间最大的距离秒数
    private int SnoreMinSpaceValue=3;        //鼾睡之间最小的距离秒数
    private int ApneaMinSpaceValue=15;       //呼噜之间最小距离的值
    private int ApneaMaxSpaceValue=50;       //呼噜之间最大的值
    /**
     * Starts at 0, so getData scans from the first sample; fallAsleepFromMovedPointTimeSpace then
     * sets it in seconds, and later steps use it directly as a starting index into list.
     */
    private int FallAsleepFromMovedPointTimeSpace=0; //入睡时间点（秒），从翻身点来算
    /**
     * Overwritten in getData with the spread, capped at 4; average plus this value is the
     * threshold used for snore peaks and stage points.
     */
    private int SnoreTopBaseValueSpace=4; //峰值点的对比值(平均值 + SnoreTopBaseValue) 打鼾的时候决断峰值是否包括鼾声的基础值
    private int SnoreTimeLeftAdd=3;//左边加的时间
    private int SnoreTimeRightAdd=3;//右边加的时间
    private int TurnOverTimeSpace=10;//翻身时间的间隔值
    private int SnoreMaxDB=0;         //鼾声最大分贝值
    private long SnoreTotalTime=0;    //总鼾声时长
    private int SnoreTotalNum=0;      //鼾声次数
    /**
     * Snore peaks per minute of total snore time, in whole numbers.
     */
    private int SnoreFrequency=0;     //鼾声频率
    private int DreamMinDB=45;     //梦话最low值
    private int DreamMaxDB=52;     //梦话最大值
    /**
     * 睡眠记录分析结果
     */
    private static SleepRecordResultModel sleepRecordResultModel;
    /**
     * Loads fileName.json from recordPath and runs the whole analysis. If the file is absent, list
     * stays null and getData is never called, so the new result model holds only the start time.
     */
    public TheDataAnalysis(String fileName, long startTime) {
        LogUtil.log("分析数据");
        this.fileName=fileName;
        sleepRecordResultModel=new SleepRecordResultModel();
        // scoreCalculation reads the bedtime from it.
        sleepRecordResultModel.setStartTime(startTime);
        file = new File(recordPath, fileName+".json");
        if (file.exists() && file.isFile()) {
            String json=readFileString(file);
            Gson gson= new Gson();
            //转换为数组类型为ArrayList的对象
            list = gson.fromJson(json, new TypeToken<ArrayList<SleepRecordingModel>>(){}.getType());
            sleepRecordResultModel.setSleepRecordJsonPath(fileName+".json");
            sleepRecordResultModel.setSleepRecordVoicePath(fileName+".mp3");
            getData();
        }
    }

    /**
     * Runs the analysis on samples already in memory; no start time or file paths are set on the
     * new result model.
     */
    public TheDataAnalysis(ArrayList<SleepRecordingModel> list){
        this.list = list;
        sleepRecordResultModel=new SleepRecordResultModel();
        getData();
    }


    /**
     * On a fresh instance the fall-asleep field is still 0 here, so any non-empty list passes this
     * guard; a null or empty list leaves every result field untouched.
     */
    public void getData() {
        if (list != null && list.size() > FallAsleepFromMovedPointTimeSpace) {
            duration = list.get(list.size() - 1).getSecond();
            LogUtil.log(list.get(list.size()-1));
            sleepRecordResultModel.setSleepDuration(duration);
            // Max and min are seeded from the first sample so that the loop only has to compare
            // values.
            max = list.get(0).getDb();
            min = list.get(0).getDb();
            for (int i = FallAsleepFromMovedPointTimeSpace; i < list.size(); i++) {
                if (list.get(i).getDb() > max) {
                    max = list.get(i).getDb();
                }
                if (list.get(i).getDb() < min) {
                    min = list.get(i).getDb();
                }
            }
            //计算平均值过滤掉鼾声
            average = (min + max) / 2;
            int quietCount = 0;
            long quietDbSum = 0;
            for (int i = FallAsleepFromMovedPointTimeSpace; i < list.size(); i++) {
                if (list.get(i).getDb() < (average)) {
                    quietDbSum += list.get(i).getDb();
                    quietCount++;
                }
            }
            // If all samples are equal, none lies below the midpoint; the divisor then falls back
            // to 1, which gives 0 instead of a division by zero.
            quietAverage = (int) (quietDbSum / (quietCount == 0 ? 1 : quietCount));
            long squaredDeviationSum = 0;
            //求方差
            for (int i = 0; i < list.size(); i++) {
                // Each product is an int added into a long; every sample is counted here,
                // including those before the fall-asleep index.
                squaredDeviationSum += (list.get(i).getDb() - average) * (list.get(i).getDb() - average);
            }
            // Example: samples 40 and 60 with average 50 give a squared sum of 200; 200 / 2 = 100,
            // and the root is 10.
            standardDeviation = Math.round(Math.sqrt(squaredDeviationSum * 1f / (list.size())));
            // A spread of 10 is capped to 4, and a spread of 2 stays 2, giving a peak threshold of
            // average + 2.
            SnoreTopBaseValueSpace=(int) (standardDeviation>4?4:standardDeviation);
            // This order is required: turn-overs and snores start from the fall-asleep index,
            // stages need both the snore groups and the turn-overs, apnea needs the snore groups,
            // and the score reads the stage durations and the turn-over count.
            fallAsleepFromMovedPointTimeSpace();  //计算入睡点
            turnOverData();                       //计算翻身数据
            snoreData();                          //计算鼾声状态
            shallowSleepData();                   //计算睡眠状态 浅睡深睡
            getTalkData();                        //说梦话
            getApneaData();                       //呼吸暂停数据
            scoreCalculation();
        }
    }

    /**
     * 计算入睡时间 从翻身点的下标来算 这个时间跟初次翻身时候的间隔是600秒 就是入睡的时间点
     */
    public void fallAsleepFromMovedPointTimeSpace(){
        // Finds the first moved sample. If it comes before 600 s, the fall-asleep point is 600 s
        // after the last moved sample that is followed by a gap of more than 600 s. Example: moves
        // at 100, 400 and 1200 give 1200 − 400 = 800 > 600, so the point is 1000. With no early
        // move the point is the list size, capped at 600. If no such gap is found it stays 0 and
        // becomes the list size.
        if (list!=null&&list.size()!=0){
            SleepRecordingModel model = null;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getMoved()>0){
                    model = list.get(i);
                    break;
                }
            }
            if(model!=null&&model.getSecond()<600){
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getMoved()>0){
                        // On the first pass model is the same sample as list.get(i), so the
                        // difference is 0 and only model is moved forward.
                        if(list.get(i).getSecond()-model.getSecond()>600){
                            FallAsleepFromMovedPointTimeSpace =model.getSecond()+600;
                            break;
                        }
                        model = list.get(i);
                    }
                }
            }else {
                if(list.size()<600){
                    FallAsleepFromMovedPointTimeSpace = list.size();
                }else {
                    FallAsleepFromMovedPointTimeSpace=600;
                }
            }
            if(FallAsleepFromMovedPointTimeSpace ==0)
                FallAsleepFromMovedPointTimeSpace = list.size();
            // The value is stored as a duration in seconds and is also read back by
            // scoreCalculation.
            sleepRecordResultModel.setAsleepDuration(FallAsleepFromMovedPointTimeSpace);
        }
    }
    /**
     * 鼾声的数据
     */
    public void snoreData() {
        //计算峰值
        if (list!=null&&list.size() > FallAsleepFromMovedPointTimeSpace) {
            // Reset so that the peak loop below records only this run's loudest peak.
            SnoreMaxDB=0;
            snoreList = new ArrayList<>();
            for (int i = FallAsleepFromMovedPointTimeSpace; i < list.size() - 1; i++) {
                // A peak is a sample louder than both neighbours and above T = average +
                // SnoreTopBaseValueSpace, with at least one neighbour strictly below T and neither
                // neighbour equal to T. When both neighbours are above T, the sample is not a
                // peak.
                if (list.get(i - 1).getDb() < list.get(i).getDb() && list.get(i).getDb() > list.get(i + 1).getDb()
                        && list.get(i).getDb() > average + SnoreTopBaseValueSpace
                        && ((list.get(i - 1).getDb() < average + SnoreTopBaseValueSpace
                        && list.get(i + 1).getDb() > average + SnoreTopBaseValueSpace)
                        || (list.get(i - 1).getDb() > average + SnoreTopBaseValueSpace
                        && list.get(i + 1).getDb() < average + SnoreTopBaseValueSpace)
                        || (list.get(i - 1).getDb() < average + SnoreTopBaseValueSpace
                        && list.get(i + 1).getDb() < average + SnoreTopBaseValueSpace))) {
                    // Stores the sample just before the peak, so later gaps are measured between
                    // those samples, while SnoreMaxDB tracks the peak's own decibel.
                    snoreList.add(list.get(i - 1));
                    if(SnoreMaxDB<list.get(i).getDb()){
                        SnoreMaxDB=list.get(i).getDb();
                    }
                }
            }

            // Without peaks the snore fields keep their defaults and sleepSnoreList stays empty.
            if(snoreList.size()==0)
                return;

            //过滤未能组成一组的鼾声
            allSleepSnoreList = new ArrayList<>();
            // Keeps a peak together with both its neighbours only when the gap on each side is
            // between 3 and 10 seconds inclusive. Example: peaks at 100, 105 and 112 have gaps of
            // 5 and 7, so all three are kept; 100, 101 and 108 fail on the first gap of 1. The
            // contains checks stop overlapping windows from adding the same peak twice.
            for (int i = 1; i < snoreList.size() - 1; i++) {
                SleepRecordingModel model1 = snoreList.get(i);
                SleepRecordingModel model2 = snoreList.get(i - 1);
                SleepRecordingModel model3 = snoreList.get(i + 1);
                int one = model1.getSecond() - model2.getSecond();
                if (one >= SnoreMinSpaceValue && one<=SnoreMaxSpaceValue) {
                    int two=model3.getSecond() - model1.getSecond();
                    if (two>=SnoreMinSpaceValue&&two<=SnoreMaxSpaceValue) {
                        if (!allSleepSnoreList.contains(model2)){
                            allSleepSnoreList.add(model2);
                        }
                        if (!allSleepSnoreList.contains(model1)){
                            allSleepSnoreList.add(model1);
                        }
                        if (!allSleepSnoreList.contains(model3)){
                            allSleepSnoreList.add(model3);
                        }
                    }
                }
            }

            // The snore count is the number of peaks kept, not the number of groups.
            SnoreTotalNum = allSleepSnoreList.size(); //鼾声总次数

            // Splits the kept peaks into groups wherever two peaks are more than
            // SnoreMaxSpaceValue seconds apart. Example: 100, 105, 112 and 130 gives a gap of 18
            // at 130, which closes the group {100, 105, 112}; the next group starts at 130 because
            // i is set to j.
            sleepSnoreList=new ArrayList<>();
            int i = 0;
            while (i < allSleepSnoreList.size()) {
                SleepSnoreModel model=new SleepSnoreModel();
                ArrayList<SleepRecordingModel> newList=new ArrayList<>();
                newList.add(allSleepSnoreList.get(i));
                for (int j = i+1; j < allSleepSnoreList.size(); j++) {
                    SleepRecordingModel model1 = allSleepSnoreList.get(j-1);
                    SleepRecordingModel model2 = allSleepSnoreList.get(j);
                    if (j==allSleepSnoreList.size()-1){
                        //如果到了最后一个元素也直接添加
                        model.setList(newList);
                        model.setStartTime(newList);
                        model.setEndTime(newList);
                        model.setTotalTime(model.getStartTime(),model.getEndTime());
                        sleepSnoreList.add(model);
                        i = j + 1;
                        break;
                    }else {
                        int one=model2.getSecond()-model1.getSecond();
                        if (one<=SnoreMaxSpaceValue){
                            newList.add(model2);
                        }else {
                            model.setList(newList);
                            model.setStartTime(newList);
                            model.setEndTime(newList);
                            model.setTotalTime(model.getStartTime(),model.getEndTime());
                            sleepSnoreList.add(model);
                            i = j;
                            break;
                        }
                    }
                }
            }

            //计算鼾声总时长
            for (SleepSnoreModel model:sleepSnoreList){
                // Each group adds the total time derived by SleepSnoreModel from its start and
                // end.
                SnoreTotalTime=SnoreTotalTime+model.getTotalTime();
            }

            //鼾声频率
            if (SnoreTotalTime/60!=0){
                SnoreFrequency=(int)(SnoreTotalNum/(SnoreTotalTime/60));
            }
            Log.e("aaaaaaaaaaaaaaaaaaa","鼾声时长:"+ DateUtils.formatHms(SnoreTotalTime)+"=======最大分贝:"+SnoreMaxDB+"=======鼾声次数:"+SnoreTotalNum+"=======鼾声频率:"+SnoreFrequency);

            // These four setters run only when at least one peak was found, because of the early
            // return above.
            sleepRecordResultModel.setSnoreDecibel(SnoreMaxDB);
            sleepRecordResultModel.setSnoreDuration((int) SnoreTotalTime);
            sleepRecordResultModel.setSnoreFreq(SnoreFrequency);
            sleepRecordResultModel.setSnoreTimes(SnoreTotalNum);
        }
    }


    /**
     * 转身数据
     */
    public void turnOverData(){
        // Rebuilt on each call, so the count below is 0 when the list is missing or shorter than
        // the fall-asleep index.
        turnOverData=new ArrayList<>();
        //过滤翻身数据 两次间隔10s以内的 全部过滤
        if (list!=null&&list.size() > FallAsleepFromMovedPointTimeSpace) {
            SleepRecordingModel model = null;
            for (int i = FallAsleepFromMovedPointTimeSpace; i<list.size(); i++){
                if(list.get(i).getMoved()>0){
                    if(turnOverData.size()==0){
                        turnOverData.add(list.get(i));
                    }else {
                        // model is updated at every moved sample, including dropped ones, so a run
                        // of movements a few seconds apart counts once. Example: moves at 100,
                        // 105, 112 and 130 keep 100 and 130, because the gaps from the previous
                        // move are 5, 7 and 18.
                        if (Math.abs(list.get(i).getSecond()-model.getSecond())>10){
                            turnOverData.add(list.get(i));
                        }
                    }
                    model=list.get(i);
                }
            }
            sleepRecordResultModel.setTurnOverCount(turnOverData.size());
            return ;
        }
        sleepRecordResultModel.setTurnOverCount(turnOverData.size());
    }


    /**
     * 计算睡眠状态 浅睡深睡 过滤梦话和呼噜
     *
     */
    public void shallowSleepData(){
        // Same threshold as the snore peaks, so both steps share the spread-based margin set in
        // getData.
        int thresholdDb=average+SnoreTopBaseValueSpace;
        //1根据状态过滤转身，留下未移动且分贝高于基准值的点
        ArrayList<SleepRecordingModel> shallowSleepList=new ArrayList<>();
        // Keeps a sample only when it is not moving, is above the threshold, and the two samples
        // on each side are above it too; the i+2 guard keeps the look-ahead inside the list.
        for (int i = FallAsleepFromMovedPointTimeSpace; i <list.size() ; i++) {
            if( i+2 < list.size()) {
                SleepRecordingModel model1 = list.get(i);
                if (model1.getMoved() <= 0 && model1.getDb() > thresholdDb) {
                    //2前后两秒的分贝也都大于基准值才保留
                    SleepRecordingModel model2 = list.get(i - 2);
                    SleepRecordingModel model3 = list.get(i - 1);
                    SleepRecordingModel model4 = list.get(i + 1);
                    SleepRecordingModel model5 = list.get(i + 2);
                    if (model2.getDb() > thresholdDb &&
                            model3.getDb() > thresholdDb &&
                            model4.getDb() > thresholdDb &&
                            model5.getDb() > thresholdDb) {
                        shallowSleepList.add(list.get(i));
                    }
                }
            }
        }
        //找出相邻间隔都小于3秒的连续五个点
        ArrayList<SleepRecordingModel> snoreList=new ArrayList<>();
        // Five consecutive kept points, each less than 3 s from the previous one, mark a
        // wake-dream burst. Example: seconds 200, 201, 202, 204 and 205 have gaps of 1, 1, 2 and
        // 1, so all five are added once.
        for (int i = 2; i <shallowSleepList.size() ; i++) {
            if( i+2 < shallowSleepList.size()) {
                SleepRecordingModel model1 = shallowSleepList.get(i - 2);
                SleepRecordingModel model2 = shallowSleepList.get(i - 1);
                SleepRecordingModel model3 = shallowSleepList.get(i);
                SleepRecordingModel model4 = shallowSleepList.get(i + 1);
                SleepRecordingModel model5 = shallowSleepList.get(i + 2);
                int A =(model3.getSecond()-model2.getSecond());
                int B =(model2.getSecond()-model1.getSecond());
                int C =(model4.getSecond()-model3.getSecond());
                int D =(model5.getSecond()-model4.getSecond());

                if( A<3){
                    if( B<3 & C<3){
                        if ( D<3) {
                            if (!snoreList.contains(model1))
                                snoreList.add(model1);
                            if (!snoreList.contains(model2))
                                snoreList.add(model2);
                            if (!snoreList.contains(model3))
                                snoreList.add(model3);
                            if (!snoreList.contains(model4))
                                snoreList.add(model4);
                            if (!snoreList.contains(model5))
                                snoreList.add(model5);
                        }
                    }
                }
            }
        }

        //把相邻的点合并成时间段
        ArrayList<SleepItemStateModel> conList=new ArrayList<>();
        // A new span opens 3 s before its first point, and a gap of 60 s or more closes it 3 s
        // after the previous point. The last point closes the open span at its own second, before
        // any gap test. A single point gives no span.
        SleepItemStateModel newModel=null;
        for (int i = 0; i <snoreList.size() ; i++) {
            SleepRecordingModel model = snoreList.get(i);
            if (newModel==null){
                newModel=new SleepItemStateModel();
                newModel.setSleepStageStart(model.getSecond()-SnoreTimeLeftAdd);
            }
            if(i==0){
                continue;
            }
            if(i+1>=snoreList.size()){
                newModel.setSleepStageEnd(model.getSecond());
                conList.add(newModel);
                break;
            }
            SleepRecordingModel model1 = snoreList.get(i-1);
            if ((model.getSecond()-model1.getSecond()) >=60){ //超过一分钟就认为是独立的
                newModel.setSleepStageEnd(model1.getSecond()+SnoreTimeRightAdd);
                conList.add(newModel);
                newModel=new SleepItemStateModel();
                newModel.setSleepStageStart(model.getSecond()-SnoreTimeLeftAdd);
            }
        }
        //计算醒梦的时间段
        for (int i = 0; i <conList.size() ; i++) {
            SleepItemStateModel model=conList.get(i);
            // Every merged burst becomes state 3 (wake-dream) before the snore-group filter below.
            model.setSleepState(3);
            boolean flag=false;
            // A span is dropped as wake-dream when it lies within some snore group.
            for (int j = 0; j < sleepSnoreList.size(); j++) {
                SleepSnoreModel model1 = sleepSnoreList.get(j);
                if (model.getSleepStageStart() >=model1.getStartTime()
                        &&model.getSleepStageEnd()<=model1.getEndTime()){
                    //在鼾声里面的不添加进去
                    flag=true;
                }
            }
            if(!flag){
                this.sleepList.add(model);
                Collections.sort(sleepList);
            }
        }

        // Stages are clipped to the window from the fall-asleep point to the last sample's second.
        int startTime=FallAsleepFromMovedPointTimeSpace;
        int endTime=list.get(list.size() - 1).getSecond();
        //计算浅睡 如果一个转身数据浅睡时间就为转身上下浮动10分钟，
        // 如果有多个转身数据浅睡就为第一个转身点到第二个转身点为浅睡，第二个转身点到第三个转身点为浅睡。最后数据归到深睡里面计算
        if(turnOverData==null||turnOverData.size()==0){
            SleepItemStateModel model1=new SleepItemStateModel();
            SleepItemStateModel model2=new SleepItemStateModel();
            model1.setSleepState(0);
            model1.setSleepStageStart(0);
            model1.setSleepStageEnd(FallAsleepFromMovedPointTimeSpace);
            sleepList.add(0,model1);
            model2.setSleepState(2);
            model2.setSleepStageStart(FallAsleepFromMovedPointTimeSpace);
            model2.setSleepStageEnd(endTime);
            sleepList.add(1,model2);
            Collections.sort(sleepList);
        }
        SleepRecordingModel model1;
        // A single turn-over at t gives a shallow span from t−600 to t+600, clipped to the window.
        // Example: t = 1500 with a start of 1000 gives 1000 to 2100.
        if(turnOverData.size()==1){
            model1 = turnOverData.get(0);
            //生成深睡
            SleepItemStateModel sleepModel=new SleepItemStateModel();
            sleepModel.setSleepState(2);
            //处理浅睡
            SleepItemStateModel model2=new SleepItemStateModel();
            model2.setSleepState(1);
            if(model1.getSecond()+60*10>endTime){
                model2.setSleepStageEnd(endTime);
            }else {
                model2.setSleepStageEnd(model1.getSecond()+60*10);
            }
            if(model1.getSecond()-60*10<startTime){
                model2.setSleepStageStart(startTime);
            }else {
                model2.setSleepStageStart(model1.getSecond()-60*10);
            }
            this.sleepList.add(model2);
        }
        for (int i = 0; i < turnOverData.size(); i++) {
            // With two or more turn-overs, neighbours whose ±600 s windows overlap (less than 1200
            // s apart) are chained into one shallow span.
            if (i+2<=turnOverData.size()){
                SleepRecordingModel model2=turnOverData.get(i);
                SleepRecordingModel model3=turnOverData.get(i+1);
                SleepItemStateModel model4 =new SleepItemStateModel();
                model4.setSleepState(1);

                //开始时候的转身点
                if(i==0){
                    // The first span starts at the turn-over itself, or at the window start when
                    // t−600 would fall before it. Later spans start 600 s before their turn-over.
                    if(model2.getSecond()-60*10<startTime){
                        model4.setSleepStageStart(startTime);
                    }else {
                        model4.setSleepStageStart(model2.getSecond());
                    }
                }else {
                    model4.setSleepStageStart(model2.getSecond()-60*10);
                }

                // Example: turn-overs at 2000 and 2800 with a start of 1000: 2600 > 2200, so they
                // chain, and the span becomes 2000 to 3400. The i++ here means the outer loop
                // continues after the last chained turn-over.
                while (model2.getSecond()+60*10>model3.getSecond()-60*10){
                    i++;
                    model2=model3;
                    if(i+1>=turnOverData.size()){
                        break;
                    }
                    model3=turnOverData.get(i+1);
                }
                if(model2.getSecond()+60*10>endTime){
                    model4.setSleepStageEnd(endTime);
                }else {
                    model4.setSleepStageEnd(model2.getSecond()+60*10);
                }
                this.sleepList.add(model4);
                Collections.sort(sleepList);
            }
        }

        Collections.sort(sleepList);
        //处理重叠的时间段，重叠部分归为醒梦
        int index=0;
        // Resolves each overlap between neighbours. Example: deep 0–100 containing shallow 50–80
        // becomes deep 0–50, wake-dream 50–80 and deep 80–100. Example: shallow 0–100 and a span
        // of 50–150 becomes shallow 0–50 and wake-dream 50–100, and the part from 100 to 150 is
        // dropped. The index is not reset after resorting.
        while (index < sleepList.size()-1) {
            new SleepItemStateModel().setSleepState(2);
            SleepItemStateModel stage1=this.sleepList.get(index);
            index++;
            SleepItemStateModel stage2=this.sleepList.get(index);
            SleepItemStateModel stage3=new SleepItemStateModel();
            if(stage1.getSleepStageEnd()>stage2.getSleepStageStart()){
                sleepList.remove(stage1);
                sleepList.remove(stage2);
                if(stage2.getSleepStageEnd()<stage1.getSleepStageEnd()){
                    stage3.setSleepStageStart(stage1.getSleepStageStart());
                    stage3.setSleepStageEnd(stage2.getSleepStageStart());
                    stage3.setSleepState(stage1.getSleepState());
                    sleepList.add(stage3);
                    SleepItemStateModel stage4=new SleepItemStateModel();
                    stage4.setSleepStageStart(stage2.getSleepStageStart());
                    stage4.setSleepStageEnd(stage2.getSleepStageEnd());
                    stage4.setSleepState(3);
                    sleepList.add(stage4);
                    SleepItemStateModel stage5=new SleepItemStateModel();
                    stage5.setSleepStageStart(stage2.getSleepStageEnd());
                    stage5.setSleepStageEnd(stage1.getSleepStageEnd());
                    stage5.setSleepState(stage1.getSleepState());
                    sleepList.add(stage5);
                }else {
                    stage3.setSleepStageStart(stage1.getSleepStageStart());
                    stage3.setSleepStageEnd(stage2.getSleepStageStart());
                    stage3.setSleepState(stage1.getSleepState());
                    sleepList.add(stage3);
                    SleepItemStateModel stage4=new SleepItemStateModel();
                    stage4.setSleepStageStart(stage2.getSleepStageStart());
                    stage4.setSleepStageEnd(stage1.getSleepStageEnd());
                    stage4.setSleepState(3);
                    sleepList.add(stage4);
                }
                Collections.sort(sleepList);
            }
        }
        //1 处理开头和结尾，空隙归到深睡
        for (int i = 0; i < sleepList.size(); i++) {
            SleepItemStateModel stage3=new SleepItemStateModel();
            stage3.setSleepState(2);
            if(i==0){
                SleepItemStateModel stage1=this.sleepList.get(0);
                if (stage1.getSleepStageStart()>startTime){
                    stage3.setSleepStageStart(startTime);
                    stage3.setSleepStageEnd(stage1.getSleepStageStart());
                    sleepList.add(stage3);
                    Collections.sort(sleepList);
                }
            }else if(i < sleepList.size() -1)  {
                SleepItemStateModel stage1=this.sleepList.get(i-1);
                SleepItemStateModel stage2=this.sleepList.get(i);
                SleepItemStateModel stage4=this.sleepList.get(i+1);
                if (stage1.getSleepStageEnd()<stage2.getSleepStageStart()
                        &&stage2.getSleepStageEnd()==stage4.getSleepStageStart()){
                    stage3.setSleepStageEnd(stage2.getSleepStageStart());
                    stage3.setSleepStageStart(stage1.getSleepStageEnd());
                    sleepList.add(stage3);
                    Collections.sort(sleepList);
                }
                else if (stage1.getSleepStageEnd()==stage2.getSleepStageStart()
                        &&stage2.getSleepStageEnd()<stage4.getSleepStageStart()){
                    stage3.setSleepStageStart(stage2.getSleepStageEnd());
                    stage3.setSleepStageEnd(stage4.getSleepStageStart());
                    sleepList.add(stage3);
                    Collections.sort(sleepList);
                }

            }else {
                SleepItemStateModel stage1=this.sleepList.get(i);
                if (stage1.getSleepStageEnd()<endTime){
                    stage3.setSleepStageStart(stage1.getSleepStageEnd());
                    stage3.setSleepStageEnd(endTime);
                    sleepList.add(stage3);
                    Collections.sort(sleepList);
                }
            }
        }
        // Drops an item whose start is later than the next item's start, then rechecks the same
        // index.
        for (int i = 0; i < sleepList.size()-1; i++) {
            SleepItemStateModel stage1=this.sleepList.get(i);
            SleepItemStateModel stage2=this.sleepList.get(i+1);
            if (stage1.getSleepStageStart()>stage2.getSleepStageStart()){
                sleepList.remove(i);
                i--;
            }
        }
        // When two neighbours still overlap, the first takes the second's end and keeps its own
        // state, and the second is removed; i-- rechecks the merged item against its new
        // neighbour.
        for (int i = 0; i < sleepList.size()-1; i++) {
            SleepItemStateModel stage1=this.sleepList.get(i);
            SleepItemStateModel stage2=this.sleepList.get(i+1);
            //合并重叠的时间段
            if(stage1.getSleepStageEnd()>stage2.getSleepStageStart()){
                sleepList.get(i).setSleepStageEnd(stage2.getSleepStageEnd());
                sleepList.remove(i+1);
                i--;
            }
        }
        for (int i = 0; i < sleepList.size(); i++) {
            if(sleepList.get(i).getSleepState()==1)
                this.shallowSleepList.add(sleepList.get(i));
        }
        for (int i = 0; i <sleepList.size() ; i++) {
            if(sleepList.get(i).getSleepState()==2)
                deepSleepList.add(sleepList.get(i));
        }
        sleepRecordResultModel.setSleepStageList(sleepList);
        int deepTime=0;
        int lightTime=0;
        int wakeDreamTime=0;
        // State 0 time is not counted in any of the three totals, and all durations are in
        // seconds.
        for (int i = 0; i < sleepList.size(); i++) {
            if(sleepList.get(i).getSleepState()==1){
                lightTime+=sleepList.get(i).getSleepStageEnd()-sleepList.get(i).getSleepStageStart();
            }else if(sleepList.get(i).getSleepState()==2){
                deepTime+=sleepList.get(i).getSleepStageEnd()-sleepList.get(i).getSleepStageStart();
            }else if(sleepList.get(i).getSleepState()==3){
                wakeDreamTime+=sleepList.get(i).getSleepStageEnd()-sleepList.get(i).getSleepStageStart();
            }
        }
        sleepRecordResultModel.setDeepDuration(deepTime);
        LogUtil.log("深睡时长： "+deepTime);
        sleepRecordResultModel.setLightDuration(lightTime);
        LogUtil.log("浅睡时长： "+lightTime);
        sleepRecordResultModel.setWakeDreamDuration(wakeDreamTime);
        LogUtil.log("醒梦时长： "+wakeDreamTime);
    }


    /**
     * 计算评分
     */
    public void scoreCalculation(){
        //入睡时刻 = 开始时间 + 入睡时长
        String startTime=sleepRecordResultModel.getStartTime()*1000l+"";
        // Converts the start time from seconds to milliseconds, formats it, and reads the hour and
        // minute from the first two colon-separated fields after the space.
        String[] HmsStartTime = DateUtils.formatDateTime(Long.parseLong(startTime)).split("\\ ")[1].split(":");
        int startH=Integer.parseInt(HmsStartTime[0]);
        int startM = Integer.parseInt(HmsStartTime[1]);
        int sleepH=Integer.parseInt(DateUtils.formatHms(FallAsleepFromMovedPointTimeSpace).split(":")[0]);      //入睡时长
        // One minute is added so that a partial minute of fall-asleep time counts as a whole one.
        int sleepM=Integer.parseInt(DateUtils.formatHms(FallAsleepFromMovedPointTimeSpace).split(":")[1])+1;    //入睡时长
        // Gives the clock time of falling asleep. Example: a 22:50 start with 15 minutes (16 after
        // the round-up) gives 22:66, which becomes 23:06; an hour of 24 or more wraps past
        // midnight.
        int sumH=startH+sleepH;
        int sumM=startM+sleepM;
        if(sumM>=60){
            sumH++;
            sumM=sumM-60;
        }
        if (sumH>=24){
            sumH=sumH-24;
        }

        //入睡时刻分数
        float totalScore=0;
        // Bedtime score: hours 13 to 22 score 20. At 23, 23:00 scores 20, 23:01 to 23:30 score 19,
        // and later minutes lose m/10+2 points (23:45 scores 17). After midnight the score is 16 −
        // 6h − (m/10+1), at least 5 (00:25 scores 13 and 01:00 scores 9).
        if(sumH>12&&sumH<23){
           totalScore=20;
        }else if (sumH==23){
            int total=sumM-30;
            if (total>0){
                totalScore=20-(total/10+2);
            }else {
                if (sumM==0){
                    totalScore=20-0;
                }else {
                    totalScore=20-1;
                }
            }
        }else {
            totalScore=16-sumH*6-((sumM/10)+1);
            if (totalScore>5){
                totalScore=totalScore;
            }else {
                totalScore=5;
            }
        }

        //入睡时长分数
        if (sleepH*60+sleepM<=1*10+4){    //0-14分钟之间
            totalScore=totalScore+5;
        }else {
            double a=sleepH*60+sleepM-1*10-4;
            a=5-a*0.1;
            if(a>2){
                a=a;
            }else {
                a=2;
            }
            totalScore=(float) (totalScore+a);
        }

        //睡眠时长分数
        int HRoundDuration=sleepRecordResultModel.getSleepDuration()/(60*60);
        // Example: 27020 s gives H = 7 and M = 450 − 420 + 1 = 31. Sleeping 9 h or more adds 15
        // and 8 h adds 20; otherwise 20 − (7−H)·6 − (69−M)/10 is added, at least 5, so 7 h 31 m
        // gives 17.
        int MRoundDuration=(sleepRecordResultModel.getSleepDuration()/60) - HRoundDuration*60 +(sleepRecordResultModel.getSleepDuration()%60>0?1:0); //不足一分钟的秒数按一分钟算
        if(HRoundDuration>=9){
            totalScore=totalScore+15;
        }else if(HRoundDuration>=8){
            totalScore=totalScore+20;
        }else {
            int sleepDuration =20-(7-HRoundDuration)*6-(69-MRoundDuration)/10;
            if (sleepDuration>5){
                sleepDuration=sleepDuration;
            }else{
                sleepDuration=5;
            }
            totalScore=totalScore+sleepDuration;
        }

        //平均分贝分数
        double c=0;
        // An average under 30 dB adds 5. From 30 to 59 dB, 5 − 0.05 per dB above 30 is added (50
        // dB gives 4). From 60 dB, b is an integer division: 66 dB gives 10/5 = 2, so 3.5 − 1 =
        // 2.5 is added, with at least 1.
        if (average>=30){
            if (average<60){
                double b=average-30;
                totalScore=(float) (totalScore+(5-b*0.05));
            }else if(average>=60){
                double b=(average-60+4)/5;
                if ((3.5-b*0.5)>1){
                    c=3.5-b*0.5;
                }else{
                    c=1;
                }
                totalScore=(float) (totalScore+c);
            }else {
                totalScore=totalScore+5;
            }
        }else {
            totalScore=totalScore+5;
        }

        //深睡浅睡比
        long lightM = sleepRecordResultModel.getLightDuration();
        long DeepM = sleepRecordResultModel.getDeepDuration();
        long wakeDreamM=sleepRecordResultModel.getWakeDreamDuration();

        // Each duration is turned into minutes, rounded up: 61 s becomes 2 minutes.
        lightM=lightM/60+(lightM%60>0?1:0);   //秒必须转成分钟
        DeepM=DeepM/60+(DeepM%60>0?1:0);
        wakeDreamM=wakeDreamM/60+(wakeDreamM%60>0?1:0);

        //深睡分数，130分钟以上满分
        if (DeepM>=(2*60+10)){
            totalScore=totalScore+20;
        }else {
            long DeepTime= 20-(2*60+10-DeepM+9)/10;
            if (DeepTime>5){
                totalScore=totalScore+DeepTime;
            }else {
                totalScore=totalScore+5;
            }
        }

        //浅睡分数
        if (lightM<=(4*60+22)){
            totalScore=totalScore+10;
        }else {
            long lightTime= 10-(lightM-(4*60+22)+19)/20;
            if (lightTime>2){
                totalScore=totalScore+lightTime;
            }else {
                totalScore=totalScore+2;
            }
        }

        //醒梦分数
        if (wakeDreamM<=10){
            totalScore=totalScore+10;
        }else {
            if (wakeDreamM>10&&wakeDreamM<=40){
                long wakeTime=10-(wakeDreamM-10+10-1)/10;
                totalScore=totalScore+wakeTime;
            }else {
                long wakeTime=7-(wakeDreamM-40+5-1)/5;
                if (wakeTime>2){
                    wakeTime=wakeTime;
                }else {
                    wakeTime=2;
                }
                totalScore=totalScore+wakeTime;
            }
        }

        //转身数
        int turnOverCount=sleepRecordResultModel.getTurnOverCount();
        // Up to 10 turn-overs add 5 and up to 20 add 4. Beyond that, 0.1 is taken off per extra
        // turn-over, with at least 1 added, so 25 turn-overs give 3.5.
        if (turnOverCount<=10){
            totalScore=totalScore+5;
        }else if(turnOverCount<=20){
            totalScore=totalScore+4;
        }else{
            double a=turnOverCount-20;
            a=4-a*0.1;
            if(a>1){
                a=a;
            }else {
                a=1;
            }
            totalScore=(float) (totalScore+a);
        }

        // The parts add up to at most 95 (20+5+20+5+20+10+10+5).
        sleepRecordResultModel.setScore(totalScore);
    }


    /**
     * 计算说梦话
     */
    public void getTalkData(){
        // A run of samples between DreamMinDB and DreamMaxDB becomes a state 3 span, from its
        // first sample's second to the second of the first sample outside the range. Example: 40,
        // 46, 50 and 60 dB at seconds 0 to 3 give a span from 1 to 3. A run that lasts to the end
        // of the list adds nothing, and the scan starts at index 0, not at the fall-asleep point.
        if (list!=null&&list.size() > FallAsleepFromMovedPointTimeSpace) {
            ArrayList<SleepItemStateModel> somniloquyList=new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SleepRecordingModel model1 = list.get(i);
                if(model1.getDb()>=DreamMinDB && model1.getDb()<=DreamMaxDB){
                    for (int j = i; j < list.size(); j++) {
                        SleepRecordingModel model2 = list.get(j);
                        if (!(model2.getDb()>=DreamMinDB && model2.getDb()<=DreamMaxDB)){
                            SleepItemStateModel model = new SleepItemStateModel();
                            model.setSleepStageEnd(model2.getSecond());
                            model.setSleepStageStart(model1.getSecond());
                            model.setSleepState(3);
                            somniloquyList.add(model);
                            // Setting i to j makes the loop's i++ resume after the sample that
                            // ended the run.
                            i = j;
                            break;
                        }
                    }
                }
            }
            sleepRecordResultModel.setSomniloquyList(somniloquyList);
        }
    }


    /**
     * 计算呼吸暂停
     */
    public void getApneaData(){
        // With no snore groups the method returns before setting an apnea list on the result
        // model.
        if (sleepSnoreList==null||sleepSnoreList.size()==0)
            return;
        ArrayList<ApnoeaModel> apnoeaList=new ArrayList<>();
        for (int i = 0; i <sleepSnoreList.size()-1 ; i++) {
            SleepSnoreModel model1 = sleepSnoreList.get(i);
            SleepSnoreModel model2 = sleepSnoreList.get(i+1);
            // Only gaps strictly between 15 and 50 seconds count. Example: a group ending at 200
            // followed by one starting at 230 gives 30, so an apnea from 200 to 230 is recorded.
            int space=model2.getStartTime()-model1.getEndTime();
            if (space>ApneaMinSpaceValue&&space<ApneaMaxSpaceValue){
                ApnoeaModel apnoea=new ApnoeaModel();
                apnoea.setApnoeaStart(model1.getEndTime());
                apnoea.setApnoeaEnd(model2.getStartTime());
                apnoeaList.add(apnoea);
            }
        }
        sleepRecordResultModel.setApnoeaList(apnoeaList);
    }

    /**
     * Returns the midpoint of max and min, widened to long.
     */
    public long getAverage() {
        return average;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * Returns the rounded spread as a double, not the capped snore margin.
     */
    public double getStandardDeviation() {
        return standardDeviation;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Changes only this field; the duration already stored in the result model stays as it was.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Set by the first constructor to the record JSON that was analyzed.
     */
    private File file;
    /**
     * Reads the whole file into a byte array of its length and decodes it with the platform
     * default charset; if opening or reading throws, the error is printed and null is returned.
     */
    public String readFileString(File file){
        String result = null;
        try {
            //获取文件内容
            InputStream is = new FileInputStream(file);
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            result = new String(buffer);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  result;
    }


    /**
     * Writes the snore groups as a JSON array to fileName.json under recordPath, using the same
     * directory and naming that the first constructor reads from, and replaces any existing
     * content. An empty list writes nothing and leaves the file as it is.
     */
    public void sleepJson(String fileName,List<SleepSnoreModel> list){
        if (list.size() == 0)
            return ;
        Gson gson=new Gson();
        //转换为数组类型为ArrayList的对象
        String body= gson.toJson(list, new TypeToken<ArrayList<SleepSnoreModel>>(){}.getType());
        sleepFileJson = new File(recordPath, fileName+".json");
        if (sleepFileJson.exists()) {
            LogUtil.log("文件存在");
        }else {
            try {
                // A failed create is only logged; the FileOutputStream below still tries to open
                // the file, and its failure is caught and logged too.
                sleepFileJson.createNewFile();
                LogUtil.log("文件创建成功");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.log("文件创建失败");
            }
        }
        try {
            FileOutputStream os = new FileOutputStream(sleepFileJson);
            Log.i("myTag","文件写入前");
            os.write(body.getBytes());
            Log.i("myTag","文件写入后");
            os.close();
            Log.i("myTag","json数据保存到成功！！！");
        }catch (Exception e){
            e.printStackTrace();
            Log.i("myTag","保存失败");
        }
    }

    /**
     * 获取两个时间（时:分:秒）相差的秒数
     */
    public static int getTimeLoss(String stime,String etime){
        // Each value is read as hours:minutes:seconds and converted to seconds. Example: 01:00:10
        // and 00:59:50 give 3610 and 3590, a difference of 20. The result is absolute, so the
        // order of the two arguments does not matter.
        String[] s1 = stime.split(":");
        String[] s2 = etime.split(":");
        int startSecond=(Integer.parseInt(s1[0])*60)*60+(Integer.parseInt(s1[1]))*60+(Integer.parseInt(s1[2]));
        int endSecond=(Integer.parseInt(s2[0])*60)*60+(Integer.parseInt(s2[1]))*60+(Integer.parseInt(s2[2]));
        return Math.abs(startSecond-endSecond);
    }

    /**
     * Returns the model of the most recently built instance, or whatever setSleepRecordResultModel
     * last stored.
     */
    public static SleepRecordResultModel getSleepRecordResultModel() {
        return sleepRecordResultModel;
    }

    /**
     * An instance method that writes the static field, so it replaces the result for every caller.
     */
    public void setSleepRecordResultModel(SleepRecordResultModel sleepRecordResultModel) {
        TheDataAnalysis.sleepRecordResultModel = sleepRecordResultModel;
    }
}
