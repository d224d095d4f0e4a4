package com.vc.model;

import android.view.View;

import com.vc.utils.log.AppLogger;

/**
 * Класс, позволяющий запретить нажатие каких-либо кнопок на определенное время.
 */

public class ButtonsBlocker {

    /**
     * Доступные типы блокировки
     */
    public enum BlockType{
        /**Блокировка посредством setEnabled(false)*/
        BLOCK,
        /**Блокировка посредством невыполнения кода, вместо View.onClick()*/
        CLICK_DISABLE
    }

    private BlockType mBlockType = BlockType.BLOCK;
    private View[] mViewArr;
    private final long mBlockTime;  //для типов, для которых время имеет значение
    private long mLastBlockStartTime=0;  //для типов, для которых время имеет значение
    /**
     * @param blockTime Время в течение которого блокируются(или задерживаются) компоненты
     * */
    public ButtonsBlocker(BlockType type, long blockTime){
        mBlockType =type;
        mBlockTime = blockTime;
    }
    public void setViewArr(View[]array){
        mViewArr =array;
        switch (mBlockType){
            case BLOCK:
                break;
        }
    }
    /**
     * Нужно вызывать это в начале метода обработчика view, чтобы он не выполнялся если считаем что кнопки вызванные
     * до этого еще нажаты
     */
    public boolean isElementsAvailible(){
        switch (mBlockType){
            case CLICK_DISABLE:
                long current = System.currentTimeMillis();
                return current-mLastBlockStartTime>mBlockTime;
        }
        return false;
    }

    /**
     * Обязательно вызвать этот метод в начале (или конце) метода обработчика, назначенного для view.
     * Он осуществит блокировку компонентов
     */
    public void blockButtons(){
        mLastBlockStartTime = System.currentTimeMillis();
        switch (mBlockType){
            case BLOCK:
                setButtonsEnabled(false);
                break;
        }
        VCEngine.getHandler().postDelayed(unblockRunnable, mBlockTime);  //Освобождение блокировки через mBlockTime msec

    }

    private final Runnable unblockRunnable = new Runnable() {
        public void run() {

            switch(mBlockType){
                case BLOCK:
                    setButtonsEnabled(true);
                    break;

            }
        }
    };

    private void setButtonsEnabled(boolean enabled){
        switch (mBlockType){
            case BLOCK:
                if(mViewArr!=null){
                    for(int i=0; i<mViewArr.length; i++){
                        try{
                            mViewArr[i].setEnabled(enabled);
                        }catch (Exception e){
                            AppLogger.printStackTraceI(e);
                        }
                    }
                }
                break;
        }
    }


}
