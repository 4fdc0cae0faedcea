/*
 * Classifies motion from accelerometer and gyroscope samples. Each sensor fills its own sliding
 * window of window_size samples. Once both windows are full, each new accelerometer sample
 * recomputes the likelihood score GLRT from the paired windows. A gap of over ten seconds in
 * either sensor's timestamps clears both windows and the score. getMotionState maps the score to a
 * five-slot one-hot vector.
 */
package com.sankuai.meituan.location.core.algorithm;

import java.util.ArrayList;

public class MotionStateRecognizer {
    private ArrayList<float[]> accelerator_data; //加速度数据缓存
    private ArrayList<float[]> gyroscope_data; //角速度数据缓存
    private double accTimestamp = -1.0;
    private double gyrTimestamp = -1.0;

	private static double local_gravity;//重力加速度
	private static int window_size;    //计算状态的滑动窗口长度
	// 状态检测中参数
	private static double sigma_accelerator_2;//加速度方差
	private static double sigma_gyroscope_2;//陀螺仪方差

    private double GLRT=-1;//似然函数
    private static final double GLRTThread=60000.0;  //似然函数阈值
    private static final double ReInitThread=10.0;  //两次采样间隔超过该秒数则重新初始化
    public MotionStateRecognizer(double rate){
        window_size = PosDriftParameter.window_size;
        local_gravity = PosDriftParameter.local_gravity;
        sigma_accelerator_2 = Math.pow(PosDriftParameter.sigma_accelerator, 2);
        sigma_gyroscope_2 = Math.pow(PosDriftParameter.sigma_gyroscope, 2);
        init();
    }

    /**
     * For each index i, subtracts from the accelerometer sample a gravity-length vector along the
     * mean acceleration direction. It sums the squared residuals over the accelerometer variance
     * and the squared gyroscope readings over the gyroscope variance, then averages over the
     * window; a residual of (0.1,0,0) alone adds 0.01/sigma_accelerator_2. Samples are paired by
     * list position, not by timestamp.
     */
    private double calculateGLRT(ArrayList<float[]> acc_data, ArrayList<float[]> gyr_data){ //计算似然函数
        float[] a_mean=MathOperation.mean(acc_data,window_size,3);  //加速度均值
        double a_mean_norm=MathOperation.norm(a_mean,3); //二范数
        double G = 0.0;
        double[] temp = new double[3];
        for(int i=0;i<window_size;i++){
            for (int j=0;j<3;j++){
                temp[j]=acc_data.get(i)[j]-local_gravity*a_mean[j]/a_mean_norm;
            }
            for (int j=0;j<3;j++){
                G+= (temp[j]*temp[j])/sigma_accelerator_2+(gyr_data.get(i)[j]*gyr_data.get(i)[j])/sigma_gyroscope_2;
            }
        }

        G=G/window_size;

        return G;
    }
    private void reInit(){
        accelerator_data.clear();
        gyroscope_data.clear();
        GLRT=-1.0;
        accTimestamp = -1.0;
        gyrTimestamp = -1.0;
    }
    public void add_accelerator_data(final long timestamp,final float[] data){
        // Timestamps arrive in nanoseconds, and the positive check means the first sample after
        // construction or reInit never triggers a reset.
        double timestamp_new = timestamp / 1e9;
        if (accTimestamp>0&&timestamp_new-accTimestamp>ReInitThread){
            this.reInit();
        }
        accTimestamp = timestamp_new;


        //队列操作
        if(accelerator_data.size()==window_size){
            accelerator_data.remove(0);
        }
        accelerator_data.add(data);
        // Only accelerometer arrivals refresh GLRT; gyroscope additions just fill their window.
        if(accelerator_data.size()==window_size&&gyroscope_data.size()==window_size){
            GLRT=calculateGLRT(accelerator_data,gyroscope_data);
        }
    }

    public void add_gyroscope_data(final long timestamp,final float[] data){
        double timestamp_new = timestamp / 1e9;
        if (gyrTimestamp>0&&timestamp_new-gyrTimestamp>ReInitThread){
            this.reInit();
        }
        gyrTimestamp = timestamp_new;

        //队列操作
        if(gyroscope_data.size()==window_size){
            gyroscope_data.remove(0);
        }
        gyroscope_data.add(data);
    }

    public double[] getMotionState(){
        double[] vec=new double[5];
        // Slot 4 means no score yet (after init or a reset), slot 0 a score below 60000, and slot
        // 1 one at or above it; slots 2 and 3 stay 0.
        if(GLRT<0) {  //表示不可信状态
            vec[0]=0;
            vec[1]=0;
            vec[2]=0;
            vec[3]=0;
            vec[4]=1;
        }else if(GLRT<GLRTThread){
            vec[0]=1;
            vec[1]=0;
            vec[2]=0;
            vec[3]=0;
            vec[4]=0;
        }else{
            vec[0]=0;
            vec[1]=1;
            vec[2]=0;
            vec[3]=0;
            vec[4]=0;
        }
        return vec;
    }

    /**
     * Unlike reInit, this replaces the lists and leaves both timestamps untouched.
     */
    public void init(){
        accelerator_data =new ArrayList<float[]>();
        gyroscope_data=new ArrayList<float[]>();
        GLRT=-1;
    }
}
